/*
 * Clears the result data of each broadcast it receives, so later receivers see null. It does this
 * only while the "CALL_BLOCK_STATUS" file holds a value other than "default" or "false", ignoring
 * case.
 */
package vn.beltador.AppLocker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BlockOutgoing extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String status = CustomPreferences.getMyStringPref("CALL_BLOCK_STATUS", context);
        Log.e("status in BlockOutgoing", "" + status);
        if (!status.equalsIgnoreCase("default") && !status.equalsIgnoreCase("false")) {
            setResultData(null);
        }
    }
}
