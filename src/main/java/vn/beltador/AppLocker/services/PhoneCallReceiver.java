/*
 * Ends a ringing call while the "INCOMING_CALL_BLOCK_STATUS" file holds a value other than
 * "default" or "false". It gets the hidden ITelephony interface from TelephonyManager by
 * reflection, then reads the current call state. Only in the ringing state does it show a toast
 * and call endCall; the off-hook and idle states do nothing. Any exception from the reflection or
 * the call is caught and printed, which leaves the call as it was.
 */
package vn.beltador.AppLocker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public class PhoneCallReceiver extends BroadcastReceiver {
    private ITelephony telephonyService;
    Context context = null;
    private static final String TAG = "Phone call";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("PhoneCallReceiver", "----------------------");

        String status = CustomPreferences.getMyStringPref("INCOMING_CALL_BLOCK_STATUS", context);
        Log.e("status in PhoneCallReceiver", "" + status);
        if (!status.equalsIgnoreCase("default") && !status.equalsIgnoreCase("false")) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // Looks up the concrete TelephonyManager class by its runtime name. Its private
                // getITelephony method is then made accessible and invoked on this instance.
                Class<?> c = Class.forName(telephony.getClass().getName());
                Method m = c.getDeclaredMethod("getITelephony");
                m.setAccessible(true);
                telephonyService = (ITelephony) m.invoke(telephony);
                int state = telephony.getCallState();
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        Log.v(TAG, "Receving....");
                        Toast.makeText(context, "You are not allowed to receive any call.", Toast.LENGTH_LONG).show();
                        // block incoming
                        telephonyService.endCall();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
