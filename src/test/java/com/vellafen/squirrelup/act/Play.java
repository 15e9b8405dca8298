package com.vellafen.squirrelup.act;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game under Robolectric, its host, and does only the host's part: it creates
 * SquirrelUpActivity, creates its surface with a real canvas, then performs the steps given in
 * -Dsteps one after another: tap:X,Y  back  alarm  item:I. The name matches no Surefire test
 * pattern, so plain `mvn test` doesn't run it; README gives the start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Play.Screen.class, qualifiers = "w360dp-h640dp-port-mdpi")
public class Play {

    /** The phone's screen: a surface whose canvas draws into a bitmap (Robolectric's is null). */
    @Implements(SurfaceView.class)
    public static class Screen extends ShadowSurfaceView {
        static Bitmap bitmap;

        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(bitmap);
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    /** Creates the activity; returns its game view, whose loop has not started. */
    public static ViewControl open() {
        SquirrelUpActivity activity = Robolectric.buildActivity(SquirrelUpActivity.class).setup().get();
        return (ViewControl) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Creates the activity and its surface, which starts the game's loop. */
    public static ViewControl launch() {
        ViewControl view = open();
        Screen.bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        return view;
    }

    /** Waits up to ten seconds for a condition; tells whether it holds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** Whether the view shows the given state with its loading finished. */
    public static boolean shows(ViewControl view, int state) {
        return view.getCurrentState() == state && ReflectionHelpers.getField(view, "loadView") == null;
    }

    /** Destroys the surface and lets the loop's last frame end. */
    public static void stop(ViewControl view) throws InterruptedException {
        view.surfaceDestroyed(view.getHolder());
        Thread.sleep(200);
    }

    public static void tap(ViewControl view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    public static void back(ViewControl view) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The alarm rings: the scheduled alarm is fired. */
    public static void ringAlarm(Context context) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() throws Exception {
        ViewControl view = launch();
        waitFor(() -> shows(view, 1));
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            String[] part = step.split("[:,]");
            switch (part[0]) {
                case "tap":
                    tap(view, Float.parseFloat(part[1]), Float.parseFloat(part[2]));
                    break;
                case "back":
                    back(view);
                    break;
                case "alarm":
                    ringAlarm(view.getContext());
                    break;
                case "item":
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(part[1]));
                    break;
                default:
                    break;
            }
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println(step + " -> state " + view.getCurrentState()
                    + (dialog != null && dialog.isShowing() ? " dialog " + Arrays.toString(shadowOf(dialog).getItems()) : "")
                    + (ShadowToast.getLatestToast() != null ? " toast " + ShadowToast.getTextOfLatestToast() : ""));
            ShadowToast.reset();
        }
        stop(view);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            Screen.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
