/*
 * Test helpers that set the device's state through Robolectric shadows. They can list
 * BlockServices as running or not, put a package on top as both the latest usage stat and the top
 * task, and read a receiver's enabled setting. Test classes call reset in @Before.
 */
package vn.beltador.AppLocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.Collections;

import vn.beltador.AppLocker.services.BlockServices;
import vn.beltador.AppLocker.storage.MyPreference;

/**
 * The device's state, set through Robolectric's shadows.
 */
public class Device {

    /**
     * Added to each last-used time and bumped on every onTop call. Even two calls in the same
     * millisecond leave the later package with the greater last-used time.
     */
    private static long lastUsed;

    /**
     * A fresh application each test: MyPreference keeps its preferences in a static field.
     */
    public static void reset() {
        MyPreference.prefs = null;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void blockServicesRunning(boolean running) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        // With running true, the only listed service is BlockServices; with false, none is listed.
        info.service = new ComponentName(app(), BlockServices.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info)
                        : Collections.<ActivityManager.RunningServiceInfo>emptyList());
    }

    public static int receiverState(Class<?> receiver) {
        // Returns PackageManager's COMPONENT_ENABLED_STATE_* value, for example DEFAULT for a
        // receiver the app never switched.
        return app().getPackageManager().getComponentEnabledSetting(new ComponentName(app(), receiver));
    }

    /**
     * Usage access granted, with the package the one used last; a task on top for the tick.
     */
    public static void onTop(String packageName) {
        long now = System.currentTimeMillis();
        // Stored under INTERVAL_DAILY, the interval UStats queries over the last day.
        shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now + ++lastUsed).build());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
