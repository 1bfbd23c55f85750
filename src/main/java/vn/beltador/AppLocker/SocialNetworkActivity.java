/*
 * Lets the user pick apps with checkboxes and a lock length with a spinner, then starts
 * BlockServices to block them until the chosen time has passed. Checkbox taps fill selectedItems
 * through idMap, and the spinner sets duration in milliseconds. startBlock saves both, with the
 * current time, to MyPreference before starting the service. refreshView asks the system whether
 * the service runs and either locks the form and shows the release time or resets it. A local
 * broadcast carrying the success status clears isServicesRunning and redraws. stopBlock ends a
 * block early only through a PIN dialog, and only when the password setting is on.
 */
package vn.beltador.AppLocker;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import vn.beltador.AppLocker.Helper.Helper;
import vn.beltador.AppLocker.Helper.Preference;
import vn.beltador.AppLocker.services.BlockOutgoing;
import vn.beltador.AppLocker.services.BlockServices;
import vn.beltador.AppLocker.services.CustomPreferences;
import vn.beltador.AppLocker.services.PhoneCallReceiver;
import vn.beltador.AppLocker.services.UStats;
import vn.beltador.AppLocker.storage.MyPreference;
import vn.beltador.AppLocker.utils.Utils;
import vn.beltador.DrunkLocker.R;

public class SocialNetworkActivity extends MainActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Cached answer from isMyServiceRunning. startBlock and stopBlock branch on this copy instead
     * of asking the system again, so it is refreshed after every start or stop and cleared by
     * ResponseReceiver.
     */
    private boolean isServicesRunning = false;
    /**
     * One flag per Constants.packageName entry, at the index idMap gives. Only checkbox taps
     * change it, so a newly created activity starts with every flag false, even while a block is
     * running.
     */
    private boolean[] selectedItems;
    /**
     * Lock length in milliseconds, written only by onItemSelected; it stays 0 until the spinner
     * reports a selection.
     */
    private long duration = 0;
    /**
     * Key is a checkbox view ID, value is its position in boxId, which is also its slot in
     * selectedItems.
     */
    private Map<Integer, Integer> idMap;
    /**
     * Registered in onCreate and unregistered in onDestroy on the same LocalBroadcastManager
     * instance.
     */
    private ResponseReceiver mResponseReceiver;

    /**
     * The order must match Constants.packageName: position i here and entry i there describe the
     * same app. idMap, refreshView and checkboxClicked all rely on this pairing, so both hold
     * 26 entries.
     */
    int[] boxId = {R.id.Call_block, R.id.sms_block_box, R.id.facebook_box,
            R.id.messenger_box, R.id.snapchat_box, R.id.instagram_box,
            R.id.tumblr_box, R.id.twitter_box, R.id.whatsapp_box,
            R.id.pinterest_box, R.id.vine_box, R.id.tinder_box, R.id.skype_box,
            R.id.line_box, R.id.textplus_box, R.id.tango_box, R.id.gosms_box,
            R.id.firefox_box, R.id.chrome_box, R.id.browser_box,
            R.id.paypal_box, R.id.ebay_box, R.id.amazon_box,
            R.id.hangouts_box, R.id.plus_box, R.id.gmail_box};


    public void onCreate(Bundle savedInstanceState) {
        // Android accepts window features only before content is set, so the action bar feature is
        // requested before super.onCreate runs.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.socialnetwork, frameLayout);
        Log.e("SocialNetworkActivity=>", "*****");

        // Spinner init
        Spinner spinner = (Spinner) findViewById(R.id.time_spinner);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.duration_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        // The activity itself gets spinner selections, and onItemSelected turns the chosen
        // position into duration.
        spinner.setOnItemSelectedListener(this);

        // State
        isServicesRunning = isMyServiceRunning(Constants.servicesName);

        // Current selected
        mDrawerList.setItemChecked(position, true);

        // Register broadcast receiver
        IntentFilter mStatusIntentFilter = new IntentFilter(
                Constants.BROADCAST_ACTION);

        // Turns the service's status broadcasts into UI updates on this activity.
        mResponseReceiver = new ResponseReceiver();

        // Registers the status receiver and its intent filter
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mResponseReceiver,
                mStatusIntentFilter);


        // The array is sized from Constants.packageName while idMap's indices come from boxId, so
        // the two lengths must stay equal for every index to fit.
        selectedItems = new boolean[Constants.packageName.length];
        idMap = new HashMap<Integer, Integer>();
        // Link each checkbox ID to its index in Constants.packageName
        for (int i = 0; i < boxId.length; i++)
            idMap.put(this.boxId[i], i);


        AdHelper.ShowAds(this, R.id.adView);
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart=======>>", "=====>");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.e("onRestart=======>>", "=====>");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("onStop=======>>", "=====>");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onPause=======>>", "=====>");
    }

    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mResponseReceiver);
        Log.e("onDestroy=======>>", "=====>");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume========>>", "=====>");
        // Redrawn on every resume, so coming back from the usage-access settings or after the
        // service has ended shows the current state.
        refreshView();
    }


    /*****************************************
     * "HOME" button
     *****************************************/
    public void gotoHome(View view) {
        // Opens MainActivity on top without finishing this screen.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
    }


    /*****************************************
     * View processor
     *****************************************/
    private void refreshView() {
        // Running mode locks every checkbox and shows when the block ends; otherwise the form is
        // reset for a new selection.
        if (isMyServiceRunning(Constants.servicesName)) {
            ArrayList<String> packages = MyPreference.getData(this);

            // date time
            long releaseTime = MyPreference.getTime(this) + MyPreference.getLastTime(this);
            Date releaseDate = new Date(releaseTime);
            // "hh ... a" is a 12-hour clock with an AM/PM marker, so 23:05:10 is shown as 11:05:10
            // PM, in the device's default time zone.
            DateFormat dateformat = new SimpleDateFormat("hh:mm:ss a");

            for (int i = 0; i < boxId.length; i++) {
                CheckBox cb = (CheckBox) findViewById(this.boxId[i]);
                cb.setEnabled(false);
                // A box is only ever checked here, never cleared, and only when its package string
                // is among the saved packages.
                if (packages.contains(Constants.packageName[i]))
                    cb.setChecked(true);
            }

            // Description view
            Spinner spinner = (Spinner) findViewById(R.id.time_spinner);
            // Hiding the spinner and the start button keeps a second block from being set up while
            // one is running.
            spinner.setVisibility(View.INVISIBLE);
            Button button = (Button) findViewById(R.id.blockButton);
            button.setVisibility(View.INVISIBLE);
            TextView message = (TextView) findViewById(R.id.messageText);
            message.setText(getResources().getString(R.string.timer_set) + " " + dateformat.format(releaseDate));
        } else {
            for (int i = 0; i < boxId.length; i++) {
                CheckBox cb = (CheckBox) findViewById(this.boxId[i]);
                cb.setEnabled(true);
                // Clears every box on screen, but selectedItems is not touched here.
                cb.setChecked(false);
            }

            Spinner spinner = (Spinner) findViewById(R.id.time_spinner);
            spinner.setVisibility(View.VISIBLE);
            Button button = (Button) findViewById(R.id.blockButton);
            button.setVisibility(View.VISIBLE);
            TextView message = (TextView) findViewById(R.id.messageText);
            message.setText(getResources().getString(R.string.choose_hours));
        }
    }

    /*****************************************
     * Check Service running ?
     *****************************************/
    private boolean isMyServiceRunning(String serviceClassName) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Compares full class names against every service the system reports and returns false
        // when nothing matches, including when the list is empty.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClassName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /*****************************************
     * Start Block
     *****************************************/
    public void startBlock(View view) {

        // The checks run in order: already running, then nothing selected, then, on newer systems,
        // the usage-stats check.
        if (isServicesRunning) {
            Toast.makeText(this, "AppBlock has been already running", Toast.LENGTH_SHORT).show();
        } else if (Utils.isAllArrayFalse(selectedItems)) {
            Toast.makeText(this, "You have to choose at least one application", Toast.LENGTH_LONG).show();
        } else {
            // SDK_INT above 20 means API 21 or later. There, an empty result from UStats is
            // treated as missing usage access, and the user is sent to the settings instead of a
            // block starting.
            if (Build.VERSION.SDK_INT > 20) {

                if (!UStats.getUsageStatsList(this).isEmpty()) {
                    // Save Data
                    MyPreference.reset(this);
                    // reset runs first so no earlier selection or time survives. The current time
                    // is stored as the start that refreshView later adds to the duration.
                    MyPreference.saveData(this, selectedItems, duration, System.currentTimeMillis());
                    // Start Services
                    startServices();
                    // Reads the state back from the system rather than assuming success, so
                    // refreshView shows locked mode only if the service is really listed.
                    isServicesRunning = isMyServiceRunning(Constants.servicesName);
                    refreshView();

                    // invalidateOptionsMenu makes the system call onPrepareOptionsMenu again,
                    // which rebinds the drawer with the updated flag.
                    Preference.setMyBooleanPref("AppLock", "AppPass",
                            getApplicationContext(), true);
                    invalidateOptionsMenu();
                } else {
                    // custom dialog
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                    alertDialogBuilder.setTitle("Set Drunk Locker permission ON");
                    alertDialogBuilder.setTitle("Permission")
                            .setMessage("Set Drunk Locker permission ON ")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent usageAccessIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                    // NEW_TASK lets the settings screen open as its own task.
                                    usageAccessIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    startActivity(usageAccessIntent);
                                    // The permission path sets the same flag and refreshes the
                                    // menu, although no service has been started yet.
                                    Preference.setMyBooleanPref("AppLock", "AppPass",
                                            getApplicationContext(), true);
                                    invalidateOptionsMenu();
                                }
                            })
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                }


            } else {

                // Save Data
                MyPreference.reset(this);
                // Before API 21 no usage-stats check is made, and the block starts straight away
                // with the same steps.
                MyPreference.saveData(this, selectedItems, duration, System.currentTimeMillis());
                // Start Services
                startServices();
                isServicesRunning = isMyServiceRunning(Constants.servicesName);
                refreshView();
                Preference.setMyBooleanPref("AppLock", "AppPass",
                        getApplicationContext(), true);
                invalidateOptionsMenu();
            }
            // The interstitial appears after either branch, including when only the permission
            // dialog was shown.
            AdHelper.ShowIntAds(this);
        }
    }

    /*****************************************
     * Stop Block
     *****************************************/
    public void stopBlock(View view) {
        // During a block, early release needs both the password setting and a matching PIN.
        // Without the setting, the user is told to wait for the timer.
        if (isServicesRunning) {
            // Check Settings
            if (Preference.getMyBooleanPref("Password", "Pass",
                    getApplicationContext())) {
                // get prompts.xml view
                LayoutInflater li = LayoutInflater.from(getApplicationContext());
                View promptsView = li.inflate(R.layout.prompts, null);
                AlertDialog.Builder alertDialogPassword = new AlertDialog.Builder(this);
                alertDialogPassword.setView(promptsView);

                final EditText userInput = (EditText) promptsView
                        .findViewById(R.id.editTextDialogUserInput);

                // ok
                alertDialogPassword
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {


                                        // Trimmed input must equal the stored PIN string exactly,
                                        // so case and inner spaces count.
                                        if (Helper.getTrimText(userInput).equals(Preference.getMyStringPref(Preference.LOGIN_FILE, Preference.KEY_PIN_CODE, getApplicationContext()))) {
                                            Log.e("PinCode Matched", "***********");

                                            // Only a yes stops the service, unblocks calls and
                                            // leaves the screen; a no keeps the apps blocked.
                                            new AlertDialog.Builder(SocialNetworkActivity.this)
                                                    .setTitle("Are you sure you want to unblock the apps?")
                                                    .setMessage("This will also exit Drunk Locker, okay?")
                                                    .setNegativeButton(android.R.string.no, null)
                                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // Stops the service directly instead of calling
                                                            // stopServices, so the process is not killed here
                                                            // and the confirm handler can finish its remaining
                                                            // steps.
                                                            stopService(new Intent(SocialNetworkActivity.this, BlockServices.class));

                                                            // Call Function to unblock incomming calls and outgoing
                                                            fnCallUnBlockInSocialNetworkAct();

                                                            Preference.setMyBooleanPref("AppLock", "AppPass",
                                                                    getApplicationContext(), false);
                                                            // Calls MainActivity's back handling directly,
                                                            // skipping the onKeyDown override in this class.
                                                            SocialNetworkActivity.super.onBackPressed();
                                                        }
                                                    }).create().show();


                                            // show() does not wait for an answer, so this toast
                                            // appears while the confirm dialog is still open.
                                            Toast.makeText(getApplicationContext(), "To unlock apps, click okay.", Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Pass Code doesn't match", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancelling leaves the service running and the block
                                        // unchanged.
                                        dialog.cancel();
                                    }
                                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogPassword.create();

                // show it
                alertDialog.show();
            } else {
                Toast.makeText(getApplicationContext(), "Apps unlock after selected time", Toast.LENGTH_LONG).show();
            }
        } else if (Utils.isAllArrayFalse(selectedItems) || !isServicesRunning) {
            Toast.makeText(this, "No apps to unblock.", Toast.LENGTH_LONG).show();
        } else {
            // Save Data
            MyPreference.reset(this);
            MyPreference.saveData(this, selectedItems, 0, System.currentTimeMillis());
            // Stop Services
            stopServices();
            isServicesRunning = isMyServiceRunning(Constants.servicesName);
            refreshView();
            AdHelper.ShowIntAds(this);
        }
    }

    // Function to unblock incomming calls and outgoing
    public void fnCallUnBlockInSocialNetworkAct() {
        Log.e("fnCallUnBlkInSocalNtwrk", "***");
        // For Outgoing Calll
        PackageManager pm = getPackageManager();
        // Disabling a manifest receiver stops the system from delivering broadcasts to it until it
        // is enabled again. DONT_KILL_APP keeps the running process alive while the state changes.
        ComponentName outgoingReceiver = new ComponentName(this,
                BlockOutgoing.class);
        pm.setComponentEnabledSetting(outgoingReceiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        // The status is stored as the string "false", not as a boolean, so readers must compare
        // strings.
        CustomPreferences.setMyStringPref("CALL_BLOCK_STATUS",
                getApplicationContext(), "false");
        Log.e("CALL_BLOCK_STATUS", CustomPreferences.getMyStringPref(
                "CALL_BLOCK_STATUS", getApplicationContext()));

        // ---disable Incoming Block---

        // For Incoming Calll
        ComponentName incomingReceiver = new ComponentName(this,
                PhoneCallReceiver.class);
        // The incoming-call receiver is disabled the same way as the outgoing one, so call
        // blocking ends in both directions.
        pm.setComponentEnabledSetting(incomingReceiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        // set Incomming block status

        CustomPreferences.setMyStringPref("INCOMING_CALL_BLOCK_STATUS",
                getApplicationContext(), "false");

    }

    private void QuitApplication() {

        int pid = android.os.Process.myPid();

        android.os.Process.killProcess(pid);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);

    }


    /*****************************************
     * Start Blocking
     *****************************************/
    private void startServices() {
        Intent intent = new Intent(this, BlockServices.class);
        // The toast is shown right after the start request; it does not confirm that the service
        // actually came up.
        startService(intent);
        Toast.makeText(this, "Applications are locked", Toast.LENGTH_SHORT).show();
    }

    /*****************************************
     * Stop Block Services
     *****************************************/
    private void stopServices() {
        Log.e("stopServices", "***********");
        stopService(new Intent(this, BlockServices.class));
        Toast.makeText(this, "Services Stop", Toast.LENGTH_SHORT).show();

        // After stopping the service, the app's own process is ended as well.
        int pid = android.os.Process.myPid();

        android.os.Process.killProcess(pid);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /*****************************************
     * Appplications selection event
     *****************************************/
    // Code to catch click event comes from check boxes

    public void checkboxClicked(View view) {
        // When this click handler runs, isChecked already holds the box's new state.
        boolean checked = ((CheckBox) view).isChecked();
        // An ID that is not in boxId makes idMap return null, and unboxing that null throws
        // NullPointerException.
        int appId = idMap.get(view.getId());
        Log.e("D_appId", "" + appId);
        selectedItems[appId] = checked;
        Log.e("D_selected_appId","" + selectedItems[appId]);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The spinner position indexes Constants.durationInSecond, which must follow the order of
        // R.array.duration_array. Multiplying by 1000L keeps the math in long: 7200 seconds
        // becomes 7,200,000 ms.
        duration = Constants.durationInSecond[i] * 1000L;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes this screen and opens MainActivity, and the key event is still passed on to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.e("onPrepareOptionsMenu==>", "==in SocialNetworkActivity==");
        // adapter here is MainActivity's drawer adapter, not the spinner's local one. Setting it
        // again after notifying makes the drawer redraw after invalidateOptionsMenu.
        adapter.notifyDataSetChanged();
        mDrawerList.setAdapter(adapter);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * This BroadcastReceiver intercepts the broadcasts and updates the UI.
     */
    private class ResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which falls to the default branch and is ignored.
            int status = intent.getIntExtra(Constants.SERVICES_STATUS, 0);
            switch (status) {
                case Constants.SERVICES_SUCCESS:
                    // A success status is taken to mean the block is over. Clearing the flag lets
                    // startBlock run again, and refreshView re-enables the controls.
                    isServicesRunning = false;
                    // refresh interface
                    refreshView();
                    break;
                default:
                    break;
            }
        }
    }
}
