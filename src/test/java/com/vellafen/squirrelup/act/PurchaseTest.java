/*
 * Checks the purchase flow under Robolectric. A started activity schedules an alarm only when
 * GOLD_count is zero; ringing that alarm opens a seven-item dialog, and choosing an item orders a
 * paycode through Till. The result then reaches IAPHandler's toast and the saved count. Till
 * subclasses SMSPurchase and is put into the activity's purchase field, so each test can see which
 * paycode was ordered and set with setPaying whether the order succeeds.
 */
package com.vellafen.squirrelup.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.vellafen.squirrelup.util.RecordManager;
import com.vellafen.squirrelup.util.T;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /** The billing stand-in, noting the paycode it is asked for. */
    static class Till extends SMSPurchase {
        String paycode;

        @Override
        public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener, String userData) {
            this.paycode = paycode;
            // Records the paycode first, then lets SMSPurchase carry out the order and report to
            // the listener.
            super.smsOrder(context, paycode, listener, userData);
        }
    }

    private Till till = new Till();

    private SquirrelUpActivity start() {
        SquirrelUpActivity activity = Robolectric.buildActivity(SquirrelUpActivity.class).setup().get();
        // Swapped in after setup, so only orders placed from here on go through Till.
        activity.purchase = till;
        return activity;
    }

    private void choose(SquirrelUpActivity activity, int item) {
        Play.ringAlarm(activity);
        assertEquals(7, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Idling the main looper runs the queued IAPHandler message, so the toast and count are in
        // place before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object nextAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    @Test
    public void theOfferIsScheduledOnlyWhileNothingIsBought() {
        T.setContext(RuntimeEnvironment.getApplication());
        RecordManager.saveLevel(RecordManager.GOLD_count, 1);
        start();
        assertNull(nextAlarm());
        RecordManager.saveLevel(RecordManager.GOLD_count, 0);
        start();
        assertNotNull(nextAlarm());
    }

    @Test
    public void aChoiceOrdersItsPaycodeAndAnUnpaidOrderRecordsNothing() {
        SquirrelUpActivity activity = start();
        // Item indices start at 0, so item 2 orders the third paycode. Without setPaying the order
        // fails.
        choose(activity, 2);
        assertEquals("YOUR_PAYCODE_03", till.paycode);
        assertEquals("订购失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, RecordManager.getLevel(RecordManager.GOLD_count));
    }

    @Test
    public void aPaidOrderIsRecorded() {
        SquirrelUpActivity activity = start();
        till.setPaying(true);
        // With paying on, item 6 orders the seventh paycode and adds one to GOLD_count.
        choose(activity, 6);
        assertEquals("YOUR_PAYCODE_07", till.paycode);
        assertEquals("订购成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, RecordManager.getLevel(RecordManager.GOLD_count));
    }
}
