/*
 * Drives GameView directly through its package-visible fields. Play.open supplies a ViewControl
 * whose loop is not running, so each test calls touchDown, logic and onKeyDown itself on one
 * thread.
 */
package com.vellafen.squirrelup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.vellafen.squirrelup.act.Play;
import com.vellafen.squirrelup.act.ViewControl;
import com.vellafen.squirrelup.util.Constant;
import com.vellafen.squirrelup.util.RecordManager;
import com.vellafen.squirrelup.util.T;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

    private ViewControl control;

    private GameView game;

    @Before
    public void load() {
        control = Play.open();
        // GameView places everything from T's screen size, so the size is set before loading.
        T.setScreen(control.getWidth(), control.getHeight());
        game = newGame();
    }

    private GameView newGame() {
        GameView view = new GameView(control);
        // Takes eight calls: 30 for the first, then 10 for each of the seven enemy animations.
        for (int loaded = 0; loaded < 100; ) {
            loaded += view.loadResources();
        }
        return view;
    }

    private void press(int code) {
        Rect rect = game.buttons.get(code).rect_btn;
        game.touchDown(rect.centerX(), rect.centerY());
    }

    private void killSquirrel(GameView view) {
        // An enemy placed at the squirrel's position overlaps its hit box, so the next logic frame
        // ends the game.
        view.enemies.add(view.new Enemy(Constant.DEVIL, view.squirrelX, view.squirrelY));
        view.logic();
        assertTrue(view.over);
    }

    @Test
    public void aTapOnAnEnemyKillsItAndATapBesideDoesNot() {
        game.enemies.add(game.new Enemy(Constant.SPIDER, 100, 100));
        // The first tap must miss the spider, leaving the score at 0. The second lands inside it,
        // removes it and earns 50.
        game.touchDown(100, 200);
        assertEquals(1, game.enemies.size());
        assertEquals(0, game.score);
        game.touchDown(110, 110);
        assertTrue(game.enemies.isEmpty());
        assertTrue(game.score > 0);
    }

    @Test
    public void aBetterScoreIsSavedAndAWorseOneLeavesTheBest() {
        game.score = 500;
        // One logic frame raises 500 to 501 before gameOver saves it. The worse game ends at 1 and
        // leaves 501 as the best.
        killSquirrel(game);
        assertEquals(game.score, RecordManager.getScore(RecordManager.SS_SCORE));
        GameView worse = newGame();
        killSquirrel(worse);
        assertEquals(game.score, RecordManager.getScore(RecordManager.SS_SCORE));
    }

    @Test
    public void pauseStopsTheLogicAndResumeGoesOn() {
        press(Constant.PAUSEBTN);
        // While paused, logic returns before counting, so the score stays 0. After resume, one
        // frame gives 1, and the back key then pauses again.
        game.logic();
        assertEquals(0, game.score);
        press(Constant.RESUMEBTN);
        game.logic();
        assertEquals(1, game.score);
        game.onKeyDown();
        game.logic();
        assertEquals(1, game.score);
    }

    @Test
    public void retryAndBackSwitchTheState() {
        killSquirrel(game);
        press(Constant.RETRYBTN);
        assertEquals(Constant.STARTGAME, (int) ReflectionHelpers.getField(control, "gameState"));
        press(Constant.BACKBTN);
        assertEquals(Constant.WELCOME, (int) ReflectionHelpers.getField(control, "gameState"));
        // The buttons only change the control's state; the game itself is never paused.
        assertFalse(game.paused);
    }
}
