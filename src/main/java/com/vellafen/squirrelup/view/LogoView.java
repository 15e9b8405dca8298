/*
 * Shows the logo centred on white. Its single loadResources call reports the whole 100 at once,
 * and it leaves for the welcome screen either on a frame count or on any tap. The back key and
 * pause do nothing here.
 */
package com.vellafen.squirrelup.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.lyl.rush.R;
import com.vellafen.squirrelup.act.ViewControl;
import com.vellafen.squirrelup.util.Constant;
import com.vellafen.squirrelup.util.T;

/**
 * Logo画面（Constant.FIRSTLOGO），显示一会儿后进入欢迎画面，触屏立即进入。
 *
 */
public class LogoView extends BaseView {

	private ViewControl control;

	private Bitmap logo;

	/** 已显示的帧数 */
	private int time;

	public LogoView(ViewControl control) {
		this.control = control;
	}

	@Override
	public int loadResources() {
		logo = T.loadBitmap(R.drawable.logo);
		return 100;
	}

	@Override
	public void logic() {
		// 40帧约为2秒。
		if (++time == 40) {
			control.setGameState(Constant.WELCOME);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(logo, (T.getScreenWidth() - logo.getWidth()) / 2,
				(T.getScreenHeight() - logo.getHeight()) / 2, null);
	}

	@Override
	public void touchDown(float x, float y) {
		control.setGameState(Constant.WELCOME);
	}

	@Override
	public void onKeyDown() {
	}

	@Override
	public void setPause() {
	}
}
