/*
 * Launches the game through Play with a drawable surface and waits until the welcome screen has
 * finished loading. It then stops the loop and checks the set of loaded sound names.
 */
package com.vellafen.squirrelup.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellafen.squirrelup.util.Constant;
import com.vellafen.squirrelup.util.T;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Play.Screen.class)
public class StartTest {

    @Test
    public void startEndsOnTheWelcomeScreenWithTheSoundsLoaded() throws Exception {
        // Cleared first so the keys come only from this launch. The Set comparison fails on any
        // extra or missing name.
        T.getSoundMap().clear();
        ViewControl view = Play.launch();
        assertTrue(Play.waitFor(() -> Play.shows(view, Constant.WELCOME)));
        Play.stop(view);
        assertEquals(Set.of("attack", "attack1", "attack2", "devildie", "spiderdie", "vinemonsterdie",
                "squirreldie", "hitbarrier", "barrierbroken", "phoenix", "devil", "vine", "getShield",
                "shieldBroken", "geckoDie", "scorpionDie", "fireFly", "fireExplode", "newRecord"),
                T.getSoundMap().keySet());
    }
}
