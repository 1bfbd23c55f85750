/*
 * Sends the broadcasts that the app's receivers listen for. Boot must start BlockServices, and an
 * outgoing call keeps its number unless CALL_BLOCK_STATUS is "true". A ringing call with
 * INCOMING_CALL_BLOCK_STATUS set to "true" shows a refusal toast. Each broadcast is delivered when
 * the main looper idles.
 */
package vn.beltador.AppLocker.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootStartsBlockServices() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BlockServices.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private String dial() {
        // A one-element array lets the inner receiver write back, and "unset" tells a receiver
        // that never ran apart from a null result.
        final String[] result = {"unset"};
        // Ordered, with "5550100" as the initial result data. This last receiver sees the data
        // after the app's receiver, and null means the call was cancelled.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = getResultData();
            }
        }, null, Activity.RESULT_OK, "5550100", null);
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void outgoingCallIsCancelledOnlyWhileCallBlockIsOn() {
        // No status has been saved yet, so the number passes.
        assertEquals("5550100", dial());
        CustomPreferences.setMyStringPref("CALL_BLOCK_STATUS", app, "true");
        assertNull(dial());
        CustomPreferences.setMyStringPref("CALL_BLOCK_STATUS", app, "false");
        // "false" lets the number through again.
        assertEquals("5550100", dial());
    }

    @Test
    public void ringingCallIsRefusedWhileIncomingBlockIsOn() {
        CustomPreferences.setMyStringPref("INCOMING_CALL_BLOCK_STATUS", app, "true");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The ringing state is set before the broadcast so that the receiver reads it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Android 10+ has no ITelephony.endCall(): on this host the block runs up to that call.
        assertThrows(NoSuchMethodError.class, () -> shadowOf(Looper.getMainLooper()).idle());
        assertEquals("You are not allowed to receive any call.", ShadowToast.getTextOfLatestToast());
    }
}
