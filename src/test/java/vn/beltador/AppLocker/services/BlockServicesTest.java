/*
 * Drives BlockServices one tick at a time. block saves a selection and a one-hour duration that
 * began a chosen time ago, sets the AppLock flag, starts the service and cancels its timer. Each
 * test then runs blockTask itself after putting a package on top. The tests cover where a tick
 * sends the user, the alarm set when the task is removed, and the timer threads left after a
 * second start and destroy. They also cover what a tick does once the time is up, including on
 * screens open at that moment.
 */
package vn.beltador.AppLocker.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Set;

import vn.beltador.AppLocker.Constants;
import vn.beltador.AppLocker.DDactivity;
import vn.beltador.AppLocker.Device;
import vn.beltador.AppLocker.Helper.Preference;
import vn.beltador.AppLocker.SocialNetworkActivity;
import vn.beltador.AppLocker.storage.MyPreference;
import vn.beltador.DrunkLocker.R;

@RunWith(RobolectricTestRunner.class)
public class BlockServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.reset();
    }

    /**
     * Blocks calls, SMS and Facebook for an hour that began lastTime ms ago, and starts the service.
     * Its timer is cancelled: the test runs each tick itself.
     */
    private BlockServices block(long lastTime) {
        boolean[] selected = new boolean[Constants.packageName.length];
        // Indexes into Constants.packageName, so the saved selection is its first three packages.
        selected[0] = selected[1] = selected[2] = true;
        // The last argument is the block's start time. block(2 * 3600 * 1000L) starts it two hours
        // back, so its one hour is already over at the first tick.
        MyPreference.saveData(app, selected, 3600 * 1000L, System.currentTimeMillis() - lastTime);
        Preference.setMyBooleanPref("AppLock", "AppPass", app, true);
        // Uses start id 1; the next test sends a second start with id 2.
        BlockServices service = Robolectric.buildService(BlockServices.class).create().startCommand(0, 1).get();
        service.blockTask.cancel();
        return service;
    }

    @Test
    public void aTickSendsBlockedAppsAwayAndBlocksCalls() {
        BlockServices service = block(0);

        Device.onTop("com.facebook.katana");
        service.blockTask.run();
        // A blocked app on top is answered with the home screen, and both call receivers are
        // enabled.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, Device.receiverState(BlockOutgoing.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, Device.receiverState(PhoneCallReceiver.class));

        // The SMS package on top opens DDactivity instead of the home screen.
        Device.onTop("com.android.mms");
        service.blockTask.run();
        assertEquals(DDactivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Device.onTop("com.facebook.katana");
        // With no running task listed, the usage stats alone still identify Facebook as on top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        service.blockTask.run();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Removing the task schedules an alarm.
        service.onTaskRemoved(null);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void aSecondStartLeavesOneTimerThatStopsWithTheService() throws InterruptedException {
        // Records the threads alive before the service starts, so that only timers it creates are
        // checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        BlockServices service = block(0);
        // Sends a second start, then cancels the current task and destroys the service. Every new
        // "Timer-" thread (java.util.Timer's default name) must end within two seconds, so no
        // timer from the first start survives.
        service.onStartCommand(null, 0, 2);
        service.blockTask.cancel();
        service.onDestroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                thread.join(2000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    @Test
    public void whenTheTimeIsUpTheBlockEndsAndTheScreenCanChooseAgain() {
        Device.blockServicesRunning(true);
        SocialNetworkActivity screen = Robolectric.buildActivity(SocialNetworkActivity.class).setup().get();
        // A screen already destroyed when the block ends must be left untouched.
        SocialNetworkActivity closed = Robolectric.buildActivity(SocialNetworkActivity.class).setup().destroy().get();
        BlockServices service = block(2 * 3600 * 1000L);

        Device.onTop("com.android.launcher");
        service.blockTask.run();
        // Reported as stopped before the looper runs what the tick posted.
        Device.blockServicesRunning(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MyPreference.getData(app).isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(Preference.getMyBooleanPref("AppLock", "AppPass", app));
        // The open screen is reset to choose_hours with its boxes enabled, while the destroyed one
        // keeps them disabled.
        assertEquals(app.getString(R.string.choose_hours),
                ((TextView) screen.findViewById(R.id.messageText)).getText().toString());
        assertTrue(screen.findViewById(R.id.facebook_box).isEnabled());
        assertFalse(closed.findViewById(R.id.facebook_box).isEnabled());
    }
}
