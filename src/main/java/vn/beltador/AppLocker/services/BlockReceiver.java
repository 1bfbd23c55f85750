/*
 * Starts BlockServices on every broadcast it gets, whatever the intent's action or extras.
 */
package vn.beltador.AppLocker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BlockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent myIntent = new Intent(context, BlockServices.class);
        context.startService(myIntent);
    }
}
