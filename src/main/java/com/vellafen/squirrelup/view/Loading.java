/*
 * Adds up the percentages returned by a screen's loadResources calls. It draws them as a green bar
 * over a dark grey track that starts at half the screen's height.
 */
package com.vellafen.squirrelup.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.vellafen.squirrelup.util.T;

/**
 * 载入资源的进度条。
 *
 */
public class Loading {

	/** 载入进度，满值为100 */
	private int process;

	private Paint paint = new Paint();

	public void addProcess(int process) {
		this.process += process;
	}

	public boolean isComplete() {
		return process >= 100;
	}

	public void draw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		int left = T.d(20);
		int top = T.getScreenHeight() / 2;
		int width = T.getScreenWidth() - left * 2;
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(left, top, left + width, top + T.d(16), paint);
		paint.setColor(Color.GREEN);
		// Clamped to 100 so extra progress never overfills the track. On a 320 px track at 50
		// percent, the bar is 160 px wide.
		canvas.drawRect(left, top, left + width * Math.min(process, 100) / 100, top + T.d(16), paint);
	}
}
