/*
 * Runs a timer-driven blocking loop. Each start reloads the blocked package list and schedules a
 * BlockTimerTask. Each tick first checks whether the stored time span has run out; if not, it
 * finds the foreground package and covers it when it is listed. Call blocking is switched on by
 * enabling the BlockOutgoing and PhoneCallReceiver components and writing "true" to their status
 * files; fnCallUnBlock and onDestroy write "false" back. If the task is removed, an alarm restarts
 * the service about a second later.
 */
package vn.beltador.AppLocker.services;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import vn.beltador.AppLocker.Constants;
import vn.beltador.AppLocker.DDactivity;
import vn.beltador.AppLocker.Helper.Preference;
import vn.beltador.AppLocker.storage.MyPreference;

public class BlockServices extends Service {

    /**
     * Returns true between onStartCommand and onDestroy, since only those two methods set and
     * clear the static instance.
     */
    public static boolean isInstanceCreated() {
        return instance != null;
    }

    private static BlockServices instance = null;
    private Timer checkTimer;
    /**
     * Loaded from MyPreference.getData on each start. The task reads this field and not storage,
     * so the list changes only when the service is started again.
     */
    private ArrayList<String> blockedPackages;
    BlockTimerTask blockTask;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A repeated start replaces the running timer, so only one check runs.
        if (checkTimer != null)
            checkTimer.cancel();
        checkTimer = new Timer();
        instance = this;
        blockedPackages = MyPreference.getData(this);
        blockTask = new BlockTimerTask();
        // The first run comes after 100 ms, then one every Constants.TIME_DELAY ms, on the Timer's
        // own thread rather than the main thread.
        checkTimer.schedule(blockTask, 100, Constants.TIME_DELAY);
        // START_STICKY lets the system recreate the service after it is killed. That restart calls
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }


    class BlockTimerTask extends TimerTask {

        @SuppressWarnings("unused")
        @SuppressLint("NewApi")
        @Override
        public void run() {

            // Expiry needs the ms elapsed since MyPreference.getLastTime to exceed
            // MyPreference.getTime. For example, a last time of 1,000,000 and a span of 60,000
            // expire on the first tick after 1,060,000.
            if ((System.currentTimeMillis() - MyPreference.getLastTime(getApplicationContext())) > MyPreference
                    .getTime(getApplicationContext())) {

                // On expiry it resets the stored data, broadcasts STATUS 1 to local listeners,
                // stops the service, clears "AppPass" and disables both call receivers. The tick
                // ends there, so nothing is blocked again.
                MyPreference.reset(getApplicationContext());

                Intent localIntent = new Intent(Constants.BROADCAST_ACTION)
                        .putExtra(Constants.SERVICES_STATUS, Constants.SERVICES_SUCCESS);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localIntent);

                // stopSelf only requests the stop; onDestroy runs later on the main thread. The
                // statements below still run in this tick.
                stopSelf();
                Preference.setMyBooleanPref("AppLock", "AppPass", getApplicationContext(), false);
                fnCallUnBlock();
                return;
            }

            ActivityManager mActivityManager = (ActivityManager) BlockServices.this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            String packageOnTop = "";

            // On API 21 and up, the foreground package comes from usage stats; older versions use
            // getRunningTasks.
            if (Build.VERSION.SDK_INT > 20) {
                UsageStatsManager mUsageStatsManager;

                mUsageStatsManager = (UsageStatsManager) BlockServices.this.getSystemService(Context.USAGE_STATS_SERVICE);
                long endTime = System.currentTimeMillis();
                // The query covers the last 60,000 ms. If it yields no stats, packageOnTop stays
                // "" and no blocked package matches below.
                long beginTime = endTime - 60000;
                List<UsageStats> stats = mUsageStatsManager
                        .queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);

                if (stats != null) {
                    // Keyed by last-used time, so lastKey gives the most recent app. Two stats
                    // with the same time keep only the one put last.
                    SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                    for (UsageStats usageStats : stats) {
                        mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                    }
                    if (mySortedMap != null && !mySortedMap.isEmpty()) {
                        packageOnTop = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                    }
                }
            } else {
                @SuppressWarnings("deprecation")
                List<ActivityManager.RunningTaskInfo> taskInfo = mActivityManager.getRunningTasks(1);
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                packageOnTop = componentInfo.getPackageName();
            }

            // Each listed package is compared with the one foreground package, and the loop
            // continues after a match.
            for (int i = 0; i < blockedPackages.size(); i++) {
                Log.e("packageOnTop for-loop", "" + packageOnTop);
                Log.e("blockedPackages", "" + blockedPackages);
                // An entry equal to "com.myCall.abc" turns call blocking on at every tick,
                // whatever app is in front.
                if (blockedPackages.get(i).equals("com.myCall.abc")) {
                    if (BlockServices.instance != null) {
                        fnCallBlock();
                    }
                }
                // For the two messaging packages, DDactivity (the app's own SMS screen) is opened.
                // Any other listed package is covered by launching the home screen.
                // FLAG_ACTIVITY_NEW_TASK is required when starting activities from a Service context.
                if (packageOnTop.equals(blockedPackages.get(i))) {
                    if ((packageOnTop.equals("com.android.mms"))
                            || (packageOnTop.equals("com.android.messaging"))) {
                        Log.e("else-if-com.android.mms", "" + packageOnTop);
                        Intent sms = new Intent(getApplicationContext(), DDactivity.class);
                        sms.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(sms);
                    } else {
                        Log.e("else-------", "" + packageOnTop);
                        Intent startHomescreen = new Intent(Intent.ACTION_MAIN);
                        startHomescreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startHomescreen.addCategory(Intent.CATEGORY_HOME);
                        startActivity(startHomescreen);
                    }
                }
            }
        }
    }

    /**
     * Enables each call receiver only while its status file still reads "default" or "false",
     * ignoring case, then writes "true". Once both files read "true", repeated calls from the
     * timer change nothing. DONT_KILL_APP keeps the app process alive during the change.
     */
    public void fnCallBlock() {
        String status = CustomPreferences.getMyStringPref("CALL_BLOCK_STATUS", getApplicationContext());
        Log.e("status---------->", "" + status);
        if ((status.equalsIgnoreCase("default") || status.equalsIgnoreCase("false"))) {
            PackageManager pm = getPackageManager();
            ComponentName outgoingReceiver = new ComponentName(this, BlockOutgoing.class);
            pm.setComponentEnabledSetting(outgoingReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            CustomPreferences.setMyStringPref("CALL_BLOCK_STATUS", getApplicationContext(), "true");
            String statustochk = CustomPreferences.getMyStringPref("CALL_BLOCK_STATUS", this);
            Log.e("statustochk---------->", "" + statustochk);
        }
        String incomingStatus = CustomPreferences.getMyStringPref("INCOMING_CALL_BLOCK_STATUS", getApplicationContext());
        if (incomingStatus.equalsIgnoreCase("default") || incomingStatus.equalsIgnoreCase("false")) {
            PackageManager pm = getPackageManager();
            ComponentName incomingReceiver = new ComponentName(this, PhoneCallReceiver.class);
            pm.setComponentEnabledSetting(incomingReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            CustomPreferences.setMyStringPref("INCOMING_CALL_BLOCK_STATUS", getApplicationContext(), "true");
        }
    }

    /**
     * Disables both receivers and writes "false" to both status files unconditionally, the reverse
     * of fnCallBlock.
     */
    public void fnCallUnBlock() {
        Log.e("fnCallUnBlk()blkservice", "*********");
        PackageManager pm = getPackageManager();
        ComponentName outgoingReceiver = new ComponentName(this, BlockOutgoing.class);
        pm.setComponentEnabledSetting(outgoingReceiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        CustomPreferences.setMyStringPref("CALL_BLOCK_STATUS", getApplicationContext(), "false");
        ComponentName incomingReceiver = new ComponentName(this, PhoneCallReceiver.class);
        pm.setComponentEnabledSetting(incomingReceiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        CustomPreferences.setMyStringPref("INCOMING_CALL_BLOCK_STATUS", getApplicationContext(), "false");
    }

    /**
     * Cancels and drops the timer and task so no further tick runs, and clears instance so
     * isInstanceCreated returns false. Both status files are set to "false", but the receivers'
     * enabled state is not changed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer.purge();
            checkTimer = null;
        }

        Log.e("destroy block task", "********");
        if (blockTask != null) {
            blockTask.cancel();
            blockTask = null;
        }
        instance = null;
        CustomPreferences.setMyStringPref("CALL_BLOCK_STATUS", getApplicationContext(), "false");
        CustomPreferences.setMyStringPref("INCOMING_CALL_BLOCK_STATUS", getApplicationContext(), "false");
    }

    /**
     * When the app's task is removed, schedules a one-shot PendingIntent that starts this service
     * again 1000 ms later on the elapsed-realtime clock. ELAPSED_REALTIME does not wake the
     * device, so a sleeping device delays the restart until it wakes.
     */
    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());

        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1,
                restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);
    }
}
