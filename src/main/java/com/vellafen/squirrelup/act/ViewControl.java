/*
 * Hosts the game on a SurfaceView and runs its loop on a separate thread, started each time the
 * surface is created and stopped by clearing the thread field when the surface is destroyed. About
 * every 50 ms, the loop applies any screen switch requested through setGameState. A switch builds
 * a new view and a Loading bar, then calls the view's loadResources once per frame until the bar
 * reports completion. While loading, only the bar is drawn and touches are ignored. After that,
 * the view's logic and draw run every frame, followed by a black strip along the bottom. The back
 * key and touch-down events are passed to the current view, and two flags toggle music and sound.
 */
package com.vellafen.squirrelup.act;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lyl.rush.R;
import com.vellafen.squirrelup.util.Constant;
import com.vellafen.squirrelup.util.T;
import com.vellafen.squirrelup.view.BaseView;
import com.vellafen.squirrelup.view.GameView;
import com.vellafen.squirrelup.view.Loading;
import com.vellafen.squirrelup.view.LogoView;
import com.vellafen.squirrelup.view.WelcomeView;

/**
 * 总逻辑控制类，用来控制游戏的阶段，音乐的播放等等。
 *
 */
public class ViewControl extends SurfaceView implements Runnable, SurfaceHolder.Callback {

    /** 循环线程 */
    private Thread thread;
    
    /** 画布控制器 */
    private SurfaceHolder holder;

    /** 当前的视图 */
    private BaseView currentView;

    /** 游戏阶段 */
    private int gameState = Constant.WELCOME;

    /** 判断音乐播放的标志 */
    public boolean musicPlay = true;

    /** 判断音效播放的标志 */
    public boolean soundPlay = true;

    /** 载入资源的进度条 */
    private Loading loadView;

    /** 当前状态--最后的状态 */
    private int currentState;

    /** 判断加载资源已经完成 */
    private boolean initComplete;

    /** 判断第一次绘画的标志位 */
    private boolean firstInit;

    /**
     * 构造方法，设置焦点
     * @param context 上下文环境。
     */
    public ViewControl(Context context) {
        super(context);
        holder = this.getHolder();
        // The surface callbacks below start and stop the loop thread, so this registration is what
        // drives the game. Being focusable lets onKeyDown receive the back key.
        holder.addCallback(this);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    /**
     * 画布建立后的回调方法。
     * 创建线程成员对象，并启动线程。
     * @param holder 画布控制器。
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The size is handed over before the loop thread starts, so every frame runs after it.
        T.setScreen(getWidth(), getHeight());
        if (musicPlay && T.getMusicPlayer() != null){
            T.getMusicPlayer().start();
        }
        // A new thread is made for each surface, and run checks this field to know whether it is
        // still the live loop.
        thread = new Thread(this);
        thread.start();
    }

    /**
     * 画布状态改变时的回调方法。
     * @param holder 画布控制器。
     * @param format 图片格式。
     * @param width 画布宽度。
     * @param height 画布高度。
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * 画布销毁时的回调方法，暂停音乐。
     * @param holder 画布控制器。
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the field ends the loop at its next check. The thread is not joined, so a frame
        // already in progress may still finish, and run handles lockCanvas returning null.
        thread = null;
        if (T.getMusicPlayer() != null && T.getMusicPlayer().isPlaying()){
            T.getMusicPlayer().pause();
        }
    }

    /**
     * 循环线程，不断绘制画布。
     * 首个循环初始化音效。
     */
    @Override
    public void run() {
        long time = System.currentTimeMillis();
        Thread th = Thread.currentThread();
        // The loop runs only while it is the thread stored in the field. Both surfaceDestroyed and
        // a later surfaceCreated replace that field, and this loop then exits.
        while (thread == th) {
            if (!firstInit){
                // Sounds are registered once, on the loop thread, and firstInit stops any later
                // loop thread from loading them again.
                this.initSound();
                this.firstInit = true;
            }
            this.setCurrentView();

            // Logic is skipped while resources are loading, so the view does not advance before it
            // is ready.
            if (loadView == null){
                this.currentView.logic();
            }
            Canvas canvas = holder.lockCanvas();
            // lockCanvas can return null when the surface is not available. No drawing happens for
            // that frame, but the frame timing still applies.
            if (canvas != null) {
                if (loadView != null){
                    loadView.draw(canvas);
                } else {
                    this.currentView.draw(canvas);
                }
                // The strip is drawn last so it covers whatever the view painted in that area.
                this.drawFillRect(canvas);
                this.holder.unlockCanvasAndPost(canvas);
            }

            // Each frame has a budget of 50 ms, about 20 frames per second. A frame that took 20
            // ms sleeps for 30 ms, while one that took 60 ms gives a negative value and does not
            // sleep at all.
            long use = 50 - (System.currentTimeMillis() - time);
            if (use > 0) {
                try {
                    Thread.sleep(use);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The time is reset after the sleep, so the next measurement covers only that frame's
            // own work.
            time = System.currentTimeMillis();
        }
    }

    /**
     * 按键事件处理。
     * 返回
     * @param keyCode 按下的键。
     * @param event 按键事件对象。
     * @return 是否处理了这次按下事件。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (currentView != null){
                    currentView.onKeyDown();
                }
                // Back is always reported as handled, so the default back action never runs and
                // the current view decides what back does.
                ret = true;
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }

    /**
     * 触屏事件处理。
     * 响应屏幕按下事件，载入资源时不响应。
     * @param event 触屏事件对象。
     * @return 是否处理了这次触屏事件。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Input is dropped while loading, or before any view exists.
        if (loadView == null && currentView != null) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    currentView.touchDown(x, y);
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    break;

                default:
                    break;

            }
        }

        // Returning true keeps this view receiving the rest of each gesture, even though only
        // ACTION_DOWN is passed on.
        return true;
    }

    /**
     * 获取音乐播放状态的标志。
     * @return 音乐播放状态的标志。
     */
    public boolean isMusic() {
        return this.musicPlay;
    }

    /**
     * 获取音效播放状态的标志。
     * @return 音效播放状态的标志。
     */
    public boolean isSound() {
        return this.soundPlay;
    }

    /**
     * 设置音乐的播放状态。
     */
    public void setMusic() {
        // Each call flips the flag and applies it straight away, and the player is checked for
        // null before use.
        musicPlay = !musicPlay;
        if (musicPlay) {
            if (T.getMusicPlayer() != null){
                T.getMusicPlayer().start();
            }

        } else {
            if (T.getMusicPlayer() != null){
                T.getMusicPlayer().pause();
            }
        }

    }

    /**
     * 设置音效的播放状态。
     */
    public void setSound() {
        soundPlay = !soundPlay;
        if (soundPlay){
            // Sound is toggled by setting the volume to 1 or 0.
            T.setSoundVolume(1);
        } else {
            T.setSoundVolume(0);
        }
    }

    /**
     * 设置游戏的暂停状态。
     * 其实就是调用当前视图的暂停方法而已。
     */
    public void setPause(){
        if (currentView != null){
            currentView.setPause();
        }
    }

    /**
     * 设置游戏状态，画面切换。
     * @param state 游戏状态。
     */
    public synchronized void setGameState(int state) {
        // This is synchronized with the block in setCurrentView, so a switch requested from
        // another thread is not lost when the loop thread clears the field.
        this.gameState = state;
    }

    /**
     * 获取当前由gameState转化的状态。
     * @return 当前游戏状态。
     */
    public int getCurrentState() {
        return currentState;
    }

    /**
     * 根据gameState设置当前的游戏阶段。由于游戏之间的资源载入是不同的所以在游戏换场景时就会载入一次资源。
     */
    private void setCurrentView() {
        // -1 means no switch is pending. The initial value WELCOME starts at WelcomeView. A state
        // other than LOGO, WELCOME or STARTGAME keeps the current view but still reloads it and
        // becomes currentState. The state is taken and cleared under the lock, so a setGameState
        // call meanwhile stays pending.
        int state;
        synchronized (this) {
            state = gameState;
            gameState = -1;
        }
        if (state > -1){
            // A fresh Loading bar means loading has started, and setting initComplete to false
            // makes the steps below run on this frame and on the following ones.
            loadView = new Loading();
            initComplete = false;
            switch (state) {
                case Constant.LOGO:
                    currentView = new LogoView(this);
                    break;

                case Constant.WELCOME:
                    currentView = new WelcomeView(this);
                    break;

                case Constant.STARTGAME:
                    currentView = new GameView(this);
                    break;

                default:
                    break;
            }
            currentState = state;
        }
        if (!initComplete){
            // Each frame calls loadResources once and adds the returned amount to the bar. Once
            // the bar is complete, loadView becomes null and run starts calling logic and draw on
            // the view. This needs currentView to be set, which the first frame ensures because
            // gameState starts as WELCOME.
            int process = currentView.loadResources();
            loadView.addProcess(process);
            if (loadView.isComplete()){
                initComplete = true;
                loadView = null;
            }
        }

    }

    /**
     * 初始化音效。
     */
    private void initSound() {
        // Each name is stored with the id that load returns for one raw resource, all loaded with
        // priority 1.
        T.getSoundMap().put("attack", T.getSoundPool().load(T.getContext(), R.raw.attack, 1));
        T.getSoundMap().put("attack1", T.getSoundPool().load(T.getContext(), R.raw.attack1, 1));
        T.getSoundMap().put("attack2", T.getSoundPool().load(T.getContext(), R.raw.attack2, 1));
        T.getSoundMap().put("devildie", T.getSoundPool().load(T.getContext(), R.raw.devildie, 1));
        T.getSoundMap().put("spiderdie", T.getSoundPool().load(T.getContext(), R.raw.spiderdie, 1));
        T.getSoundMap().put("vinemonsterdie", T.getSoundPool().load(T.getContext(), R.raw.vinemonsterdie, 1));
        T.getSoundMap().put("squirreldie", T.getSoundPool().load(T.getContext(), R.raw.squirreldie, 1));
        T.getSoundMap().put("hitbarrier", T.getSoundPool().load(T.getContext(), R.raw.hitbarrier, 1));
        T.getSoundMap().put("barrierbroken", T.getSoundPool().load(T.getContext(), R.raw.barrierbroken, 1));
        T.getSoundMap().put("phoenix", T.getSoundPool().load(T.getContext(), R.raw.changephoenix, 1));
        T.getSoundMap().put("devil", T.getSoundPool().load(T.getContext(), R.raw.changedevil, 1));
        T.getSoundMap().put("vine", T.getSoundPool().load(T.getContext(), R.raw.changevine, 1));
        T.getSoundMap().put("getShield", T.getSoundPool().load(T.getContext(), R.raw.getshield, 1));
        T.getSoundMap().put("shieldBroken", T.getSoundPool().load(T.getContext(), R.raw.shieldbroken, 1));
        T.getSoundMap().put("geckoDie", T.getSoundPool().load(T.getContext(), R.raw.geckodie, 1));
        T.getSoundMap().put("scorpionDie", T.getSoundPool().load(T.getContext(), R.raw.scorpiondie, 1));
        T.getSoundMap().put("fireFly", T.getSoundPool().load(T.getContext(), R.raw.firefly, 1));
        T.getSoundMap().put("fireExplode", T.getSoundPool().load(T.getContext(), R.raw.fireexplode, 1));
        T.getSoundMap().put("newRecord", T.getSoundPool().load(T.getContext(), R.raw.newrecord, 1));
    }

    /**
     * 下方的黑色区域。
     * @param canvas 画布。
     */
    private void drawFillRect(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // The strip spans the full width and reaches T.d(50) up from the bottom edge, and a new
        // Paint is made for it every frame.
        canvas.drawRect(0, getHeight() - T.d(50), getWidth(), getHeight(), paint);
    }

}
