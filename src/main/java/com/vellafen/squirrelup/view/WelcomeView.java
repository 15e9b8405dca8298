/*
 * Runs the title menu. The panel field chooses between the five main buttons and the option, help
 * or about panels, and shown maps that choice to the buttons that both draw and touchDown use. A
 * tap on a shown button goes through click, which changes the panel, flips a setting on
 * ViewControl, switches the game state or finishes the activity; the back key reuses click. logic
 * only times how long a pressed button keeps its pressed look.
 */
package com.vellafen.squirrelup.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lyl.rush.R;
import com.vellafen.squirrelup.act.ViewControl;
import com.vellafen.squirrelup.util.Animation;
import com.vellafen.squirrelup.util.Button;
import com.vellafen.squirrelup.util.Constant;
import com.vellafen.squirrelup.util.T;

import java.util.HashMap;

/**
 * 欢迎画面：开始、选项、帮助、关于、退出。
 *
 */
public class WelcomeView extends BaseView {

	private ViewControl control;

	/** 按钮编号对应的按钮 */
	HashMap<Integer, Button> buttons = new HashMap<Integer, Button>();

	/** 打开的面板：0为没有，或OPTIONBTN、HELPBTN、ABOUTBTN */
	int panel;

	/** 帮助页（Constant.HELP），每页一帧 */
	private Animation help;

	private int page;

	private Bitmap about;

	/** 按下的按钮，显示几帧按下的样子 */
	private Button pressed;

	private int pressTime;

	private int step;

	private Paint paint = new Paint();

	public WelcomeView(ViewControl control) {
		this.control = control;
	}

	private void addButton(int code, int resId, int x, int y) {
		Bitmap bitmap = T.loadBitmap(resId);
		// The second image is made by Button.setAlpha with 50.
		buttons.put(code, new Button(bitmap, Button.setAlpha(bitmap, 50), x, y, 255));
	}

	@Override
	public int loadResources() {
		int x = T.getScreenWidth() / 2 - T.d(60);
		int y = T.getScreenHeight() / 4;
		// Two calls of 50 each: the first builds the main menu, the second builds the panel
		// buttons and pictures.
		if (step++ == 0) {
			addButton(Constant.STARTBTN, R.drawable.btn_start, x, y);
			addButton(Constant.OPTIONBTN, R.drawable.btn_option, x, y + T.d(50));
			addButton(Constant.HELPBTN, R.drawable.btn_help, x, y + T.d(100));
			addButton(Constant.ABOUTBTN, R.drawable.btn_about, x, y + T.d(150));
			addButton(Constant.EXITBTN, R.drawable.btn_exit, x, y + T.d(200));
		} else {
			// 面板在上方，按钮在面板下面。
			addButton(Constant.MUSICON, R.drawable.btn_musicon, x, T.d(100));
			// Each on/off pair shares one spot. shown picks the one that matches the current
			// setting.
			addButton(Constant.MUSICOFF, R.drawable.btn_musicoff, x, T.d(100));
			addButton(Constant.SOUNDON, R.drawable.btn_soundon, x, T.d(160));
			addButton(Constant.SOUNDOFF, R.drawable.btn_soundoff, x, T.d(160));
			addButton(Constant.NEXTBTN, R.drawable.btn_next, x - T.d(65), T.d(350));
			addButton(Constant.CLOSEBTN, R.drawable.btn_close, x + T.d(65), T.d(350));
			help = new Animation("help");
			about = T.loadBitmap(R.drawable.about);
		}
		return 50;
	}

	/**
	 * 当前显示的按钮。
	 */
	private int[] shown() {
		switch (panel) {
			case Constant.OPTIONBTN:
				return new int[]{control.isMusic() ? Constant.MUSICON : Constant.MUSICOFF,
						control.isSound() ? Constant.SOUNDON : Constant.SOUNDOFF, Constant.CLOSEBTN};
			case Constant.HELPBTN:
				return new int[]{Constant.NEXTBTN, Constant.CLOSEBTN};
			case Constant.ABOUTBTN:
				return new int[]{Constant.CLOSEBTN};
			default:
				return new int[]{Constant.STARTBTN, Constant.OPTIONBTN, Constant.HELPBTN,
						Constant.ABOUTBTN, Constant.EXITBTN};
		}
	}

	@Override
	public void logic() {
		// The pressed look lasts until the fourth logic frame after the tap, when pressTime
		// reaches 4.
		if (pressed != null && ++pressTime > 3) {
			pressed.setClickOff();
			pressed = null;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(0xFF4E8A3C);
		int left = T.getScreenWidth() / 2 - T.d(120);
		// The help panel draws the frame for the current page and the about panel draws its
		// picture. The option panel draws only a plain rectangle behind its buttons.
		if (panel == Constant.HELPBTN) {
			canvas.drawBitmap(help.getFrame(page), left, T.d(40), null);
		} else if (panel == Constant.ABOUTBTN) {
			canvas.drawBitmap(about, left, T.d(40), null);
		} else if (panel == Constant.OPTIONBTN) {
			paint.setColor(0xFFFFF8E1);
			canvas.drawRect(left, T.d(40), left + T.d(240), T.d(340), paint);
		}
		for (int code : shown()) {
			buttons.get(code).draw(canvas);
		}
	}

	@Override
	public void touchDown(float x, float y) {
		for (int code : shown()) {
			// Only the first hit button is handled; the loop then stops.
			if (buttons.get(code).isClicked((int) x, (int) y)) {
				pressed = buttons.get(code);
				pressTime = 0;
				click(code);
				return;
			}
		}
	}

	private void click(int code) {
		switch (code) {
			case Constant.STARTBTN:
				control.setGameState(Constant.STARTGAME);
				break;
			case Constant.OPTIONBTN:
			case Constant.HELPBTN:
			case Constant.ABOUTBTN:
				// Opening any panel resets the help page to the first.
				panel = code;
				page = 0;
				break;
			case Constant.MUSICON:
			case Constant.MUSICOFF:
				control.setMusic();
				break;
			case Constant.SOUNDON:
			case Constant.SOUNDOFF:
				control.setSound();
				break;
			case Constant.NEXTBTN:
				// No upper limit is kept because getFrame wraps. With three help pages, page 3
				// shows the first page again.
				page++;
				break;
			case Constant.CLOSEBTN:
				panel = 0;
				break;
			case Constant.EXITBTN:
				((Activity) control.getContext()).finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onKeyDown() {
		// Back closes an open panel. On the main menu it finishes the activity, just as the exit
		// button does.
		click(panel == 0 ? Constant.EXITBTN : Constant.CLOSEBTN);
	}

	@Override
	public void setPause() {
	}
}
