/*
 * Runs the playing screen. Each logic frame advances score and time, spawns a random enemy on a
 * countdown that shortens as the score grows, steers enemies toward the squirrel and ends the game
 * on contact. A tap either hits a shown button or kills the first enemy under the finger for 50
 * points. The paused and over flags decide what shown returns, so draw and touchDown work from the
 * same button set, and gameOver saves a new best through RecordManager.
 */
package com.vellafen.squirrelup.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cyroria.squirrelup.effect.ExplodeEffect;
import com.cyroria.squirrelup.effect.MyEffect;
import com.lyl.rush.R;
import com.vellafen.squirrelup.act.ViewControl;
import com.vellafen.squirrelup.util.Animation;
import com.vellafen.squirrelup.util.Button;
import com.vellafen.squirrelup.util.Constant;
import com.vellafen.squirrelup.util.RecordManager;
import com.vellafen.squirrelup.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

/**
 * 游戏画面：松鼠爬树，点击落下的敌人消灭它们，被敌人碰到就结束。
 * 触屏在主线程，逻辑与绘画在循环线程，所以这三个方法互斥。
 *
 */
public class GameView extends BaseView {

	/** 敌人的图片名称，按Constant.DEVIL到Constant.FIREBALL的顺序 */
	private static final String[] NAMES = {"devil", "vinemonster", "spider", "gecko",
			"scorpion", "centipede", "fireball"};

	/** 敌人死亡的音效，顺序同上 */
	private static final String[] DIE_SOUNDS = {"devildie", "vinemonsterdie", "spiderdie",
			"geckoDie", "scorpionDie", null, "fireExplode"};

	private static final String[] ATTACK_SOUNDS = {"attack", "attack1", "attack2"};

	private ViewControl control;

	private Animation squirrel;

	private Animation[] enemyImages = new Animation[NAMES.length];

	/** 按钮编号对应的按钮 */
	HashMap<Integer, Button> buttons = new HashMap<Integer, Button>();

	ArrayList<Enemy> enemies = new ArrayList<Enemy>();

	private ArrayList<ExplodeEffect> explodes = new ArrayList<ExplodeEffect>();

	/** 松鼠死亡时的羽毛 */
	private MyEffect feathers;

	int score;

	private int best;

	boolean paused;

	boolean over;

	/** 游戏进行的帧数，用于动画和树的滚动 */
	private int time;

	/** 距离下一个敌人出现的帧数 */
	private int nextEnemy = 20;

	float squirrelX;

	float squirrelY;

	private int step;

	private Random random = new Random();

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GameView(ViewControl control) {
		this.control = control;
	}

	private void addButton(int code, int resId, int x, int y) {
		Bitmap bitmap = T.loadBitmap(resId);
		buttons.put(code, new Button(bitmap, bitmap, x, y, 255));
	}

	@Override
	public int loadResources() {
		// The first call loads the squirrel and buttons and returns 30. Each of the next seven
		// calls (step 2 to 8, indices 0 to 6) loads one enemy animation and returns 10, so the
		// total reaches exactly 100 on the eighth call. Callers must stop at 100.
		if (step++ > 0) {
			enemyImages[step - 2] = new Animation(NAMES[step - 2]);
			return 10;
		}
		int w = T.getScreenWidth();
		int y = T.getScreenHeight() / 4 + T.d(120);
		squirrel = new Animation("squirrel");
		squirrelX = (w - squirrel.getWidth()) / 2;
		squirrelY = T.getScreenHeight() - T.d(70) - squirrel.getHeight();
		addButton(Constant.PAUSEBTN, R.drawable.btn_pause, w - T.d(50), T.d(10));
		// Resume and retry share one position, as do return and back. shown never offers both
		// buttons of a pair, because paused and over are never set together.
		addButton(Constant.RESUMEBTN, R.drawable.btn_resume, w / 2 - T.d(125), y);
		addButton(Constant.RETURNWHENPAUSE, R.drawable.btn_return, w / 2 + T.d(5), y);
		addButton(Constant.RETRYBTN, R.drawable.btn_retry, w / 2 - T.d(125), y);
		addButton(Constant.BACKBTN, R.drawable.btn_back, w / 2 + T.d(5), y);
		return 30;
	}

	/**
	 * 当前显示的按钮。
	 */
	private int[] shown() {
		if (paused) {
			return new int[]{Constant.RESUMEBTN, Constant.RETURNWHENPAUSE};
		}
		return over ? new int[]{Constant.RETRYBTN, Constant.BACKBTN} : new int[]{Constant.PAUSEBTN};
	}

	@Override
	public synchronized void logic() {
		if (paused) {
			return;
		}
		// Explosions and feathers keep animating after the game ends, so the death effect plays
		// out behind the game-over panel. The i-- keeps the loop from skipping the element that
		// slides into a removed slot.
		for (int i = 0; i < explodes.size(); i++) {
			if (explodes.get(i).logic()) {
				explodes.remove(i--);
			}
		}
		if (feathers != null && feathers.logic()) {
			feathers = null;
		}
		if (over) {
			return;
		}
		// Time and score stop once over is set, which also freezes the tree scroll and the frame
		// animations.
		time++;
		score++;
		// 分数越高，敌人出现得越频繁。
		if (--nextEnemy <= 0) {
			int kind = random.nextInt(NAMES.length);
			// Keeps the enemy inside the trunk: x runs from the centre minus d(60) up to that plus
			// d(120) minus the enemy's width. Each enemy must be narrower than d(120), so that
			// nextInt gets a positive bound. The enemy starts just above the top edge.
			float x = T.getScreenWidth() / 2 - T.d(60) + random.nextInt(T.d(120) - enemyImages[kind].getWidth());
			enemies.add(new Enemy(Constant.DEVIL + kind, x, -enemyImages[kind].getHeight()));
			// At score 1500 the next gap is 40 - 15 = 25 frames. From score 3200 on, it stays at
			// the floor of 8.
			nextEnemy = Math.max(8, 40 - score / 100);
		}
		RectF body = new RectF(squirrelX, squirrelY, squirrelX + squirrel.getWidth(), squirrelY + squirrel.getHeight());
		for (Enemy enemy : enemies) {
			// Each frame an enemy closes one thirtieth of its horizontal gap to the squirrel and
			// falls d(3). For example, a 60 px gap shrinks to 58.
			enemy.x += (squirrelX - enemy.x) / 30;
			enemy.y += T.d(3);
			// The !over check makes gameOver run once, even when several enemies overlap the
			// squirrel in the same frame.
			if (!over && RectF.intersects(enemy.rect(), body)) {
				gameOver();
			}
		}
	}

	private void gameOver() {
		over = true;
		T.playSound("squirreldie");
		feathers = new MyEffect(squirrelX + squirrel.getWidth() / 2, squirrelY + squirrel.getHeight() / 2, 12);
		best = RecordManager.getScore(RecordManager.SS_SCORE);
		if (score > best) {
			best = score;
			RecordManager.saveScore(RecordManager.SS_SCORE, score);
			T.playSound("newRecord");
		}
	}

	@Override
	public synchronized void draw(Canvas canvas) {
		int w = T.getScreenWidth();
		int h = T.getScreenHeight();
		canvas.drawColor(0xFF87CEEB);
		// 树干和向下滚动的树节，显示松鼠在往上爬。
		paint.setColor(0xFF6D4C41);
		canvas.drawRect(w / 2 - T.d(60), 0, w / 2 + T.d(60), h, paint);
		paint.setColor(0xFF3E2723);
		// Knots are d(100) apart and move down d(2) per frame. At density 1 and time 30, the first
		// knot is drawn at 60 % 100 - 100 = -40, then 60, 160 and so on. Starting above the screen
		// leaves no gap at the top.
		for (int y = time * T.d(2) % T.d(100) - T.d(100); y < h; y += T.d(100)) {
			canvas.drawRect(w / 2 - T.d(40), y, w / 2 - T.d(10), y + T.d(10), paint);
		}
		if (!over) {
			// time / 3 moves the animation on one frame every three logic frames. After game over
			// the squirrel is hidden and the feathers are drawn instead.
			canvas.drawBitmap(squirrel.getFrame(time / 3), squirrelX, squirrelY, null);
		}
		for (Enemy enemy : enemies) {
			canvas.drawBitmap(enemy.image().getFrame(time / 3), enemy.x, enemy.y, null);
		}
		for (ExplodeEffect explode : explodes) {
			explode.draw(canvas);
		}
		if (feathers != null) {
			feathers.draw(canvas);
		}
		paint.setColor(Color.WHITE);
		paint.setTextSize(T.d(20));
		canvas.drawText("得分 " + score, T.d(10), T.d(30), paint);
		if (paused || over) {
			paint.setColor(0xCC000000);
			canvas.drawRect(w / 2 - T.d(135), h / 4, w / 2 + T.d(135), h / 4 + T.d(170), paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(paused ? "暂停" : "得分 " + score, w / 2 - T.d(120), h / 4 + T.d(40), paint);
			if (over) {
				canvas.drawText("最高分 " + best, w / 2 - T.d(120), h / 4 + T.d(80), paint);
			}
		}
		for (int code : shown()) {
			buttons.get(code).draw(canvas);
		}
	}

	@Override
	public synchronized void touchDown(float x, float y) {
		// 0 means no button was hit. If several shown buttons contained the point, the last one
		// listed would win.
		int code = 0;
		for (int c : shown()) {
			if (buttons.get(c).contains((int) x, (int) y)) {
				code = c;
			}
		}
		switch (code) {
			case Constant.PAUSEBTN:
				setPause();
				break;
			case Constant.RESUMEBTN:
				paused = false;
				if (control.isMusic() && T.getMusicPlayer() != null) {
					T.getMusicPlayer().start();
				}
				break;
			case Constant.RETRYBTN:
				control.setGameState(Constant.STARTGAME);
				break;
			case Constant.RETURNWHENPAUSE:
			case Constant.BACKBTN:
				control.setGameState(Constant.WELCOME);
				break;
			// A tap that misses every button attacks only while play is running, so taps on the
			// pause or game-over panel do nothing.
			default:
				if (!paused && !over) {
					attack(x, y);
				}
				break;
		}
	}

	/**
	 * 攻击点中的敌人。
	 */
	private void attack(float x, float y) {
		for (Iterator<Enemy> it = enemies.iterator(); it.hasNext();) {
			Enemy enemy = it.next();
			if (enemy.rect().contains(x, y)) {
				it.remove();
				T.playSound(ATTACK_SOUNDS[random.nextInt(ATTACK_SOUNDS.length)]);
				T.playSound(DIE_SOUNDS[enemy.kind - Constant.DEVIL]);
				explodes.add(new ExplodeEffect(enemy.x + enemy.image().getWidth() / 2,
						enemy.y + enemy.image().getHeight() / 2, 8));
				score += 50;
				// Only the first enemy found under the point dies. Since enemies are appended,
				// that is the oldest one there.
				return;
			}
		}
	}

	@Override
	public void onKeyDown() {
		setPause();
	}

	@Override
	public synchronized void setPause() {
		// Ignored after game over, so the back key then leaves the game-over panel in place.
		if (!over) {
			paused = true;
			if (T.getMusicPlayer() != null && T.getMusicPlayer().isPlaying()) {
				T.getMusicPlayer().pause();
			}
		}
	}

	/**
	 * 落向松鼠的敌人。
	 */
	class Enemy {

		/** 敌人种类，Constant.DEVIL到Constant.FIREBALL */
		int kind;

		float x;

		float y;

		Enemy(int kind, float x, float y) {
			this.kind = kind;
			this.x = x;
			this.y = y;
			if (kind == Constant.FIREBALL) {
				T.playSound("fireFly");
			}
		}

		Animation image() {
			// Relies on the enemy kinds being consecutive from DEVIL, in the order of NAMES.
			return enemyImages[kind - Constant.DEVIL];
		}

		RectF rect() {
			return new RectF(x, y, x + image().getWidth(), y + image().getHeight());
		}
	}
}
