/*
 * Defines what each screen provides to ViewControl's loop. loadResources is called repeatedly
 * until its returns total 100; after that come logic and draw each frame, plus the touch, back-key
 * and pause hooks.
 */
package com.vellafen.squirrelup.view;

import android.graphics.Canvas;

/**
 * 游戏各画面的基类，由ViewControl的循环线程调用。
 *
 */
public abstract class BaseView {

	/**
	 * 载入资源，每帧调用一次直到载入完成。
	 * @return 这次载入增加的进度，总和为100时完成。
	 */
	public abstract int loadResources();

	/** 游戏逻辑，每帧调用一次。 */
	public abstract void logic();

	public abstract void draw(Canvas canvas);

	/** 触屏按下。 */
	public abstract void touchDown(float x, float y);

	/** 按下返回键。 */
	public abstract void onKeyDown();

	/** 游戏暂停。 */
	public abstract void setPause();
}
