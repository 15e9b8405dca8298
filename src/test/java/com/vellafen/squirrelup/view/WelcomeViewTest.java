/*
 * Tests the welcome screen under Robolectric. Each test launches the game, waits until the welcome
 * state shows, then taps buttons at the centre of their rectangles. It then checks the game state,
 * the music and sound flags, the open panel or whether the activity is finishing. The welcome view
 * is read from the controller's private field, so this read happens only after the wait succeeds.
 */
package com.vellafen.squirrelup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;

import com.vellafen.squirrelup.act.Play;
import com.vellafen.squirrelup.act.ViewControl;
import com.vellafen.squirrelup.util.Constant;
import com.vellafen.squirrelup.util.T;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Play.Screen.class)
public class WelcomeViewTest {

    private ViewControl view;

    private WelcomeView welcome;

    @Before
    public void start() throws Exception {
        view = Play.launch();
        assertTrue(Play.waitFor(() -> Play.shows(view, Constant.WELCOME)));
        // Read after the wait so the field holds the welcome screen and the assignment to
        // WelcomeView matches.
        welcome = ReflectionHelpers.getField(view, "currentView");
    }

    @After
    public void stop() throws Exception {
        Play.stop(view);
    }

    private void press(int code) {
        // Tapping the rectangle's centre hits the button whatever its size.
        Rect rect = welcome.buttons.get(code).rect_btn;
        Play.tap(view, rect.centerX(), rect.centerY());
    }

    private float volume() {
        return ReflectionHelpers.getStaticField(T.class, "soundVolume");
    }

    @Test
    public void startLeadsToTheGame() throws Exception {
        press(Constant.STARTBTN);
        assertTrue(Play.waitFor(() -> Play.shows(view, Constant.STARTGAME)));
    }

    @Test
    public void theOptionButtonsFlipMusicAndSound() {
        // The options panel is opened first, before its music and sound buttons are pressed.
        press(Constant.OPTIONBTN);
        // Pressing the "on" button turns music off and the "off" button turns it back on.
        press(Constant.MUSICON);
        assertFalse(view.isMusic());
        press(Constant.MUSICOFF);
        assertTrue(view.isMusic());
        press(Constant.SOUNDON);
        assertFalse(view.isSound());
        // Turning sound off sets the static volume to exactly 0, and turning it on sets it to 1; a
        // delta of 0 demands an exact match.
        assertEquals(0, volume(), 0);
        press(Constant.SOUNDOFF);
        assertTrue(view.isSound());
        assertEquals(1, volume(), 0);
    }

    @Test
    public void backClosesTheOpenPanelThenEndsTheActivity() {
        press(Constant.HELPBTN);
        assertEquals(Constant.HELPBTN, welcome.panel);
        // The first back only closes the help panel, resetting it to 0 while the activity stays
        // open; the second back finishes the activity.
        Play.back(view);
        assertEquals(0, welcome.panel);
        assertFalse(((Activity) view.getContext()).isFinishing());
        Play.back(view);
        assertTrue(((Activity) view.getContext()).isFinishing());
    }

    @Test
    public void theLogoPassesToTheWelcomeScreen() throws Exception {
        // Forcing the logo state; the welcome state must then follow with no tap.
        view.setGameState(Constant.LOGO);
        assertTrue(Play.waitFor(() -> Play.shows(view, Constant.LOGO)));
        assertTrue(Play.waitFor(() -> Play.shows(view, Constant.WELCOME)));
    }
}
