/*
 * Checks MainActivity as the launcher: the launch intent resolves to it, every list row opens the
 * expected screen, and Back from that screen starts MainActivity again. It also checks that the
 * password row flips its preference and is disabled while apps are blocked. Finally, it checks
 * that the main screen's call buttons dial the numbers saved on CallFriend and CallNationalTaxi.
 */
package vn.beltador.AppLocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.beltador.AppLocker.Helper.Preference;
import vn.beltador.DrunkLocker.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensMainActivityWhoseRowsOpenScreensAndBackReturns() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
        // One row for each entry of MainActivity's parallel arrays.
        assertEquals(6, list.getAdapter().getCount());

        // Mirrors MainActivity.screens, so any change to that array must be made here too.
        Class<?>[] expected = {SocialNetworkActivity.class, DDactivity.class, CallFriend.class,
                CallNationalTaxi.class, null, SetPasscodeActivity.class};
        for (int row = 0; row < expected.length; row++) {
            shadowOf(list).performItemClick(row);
            Intent opened = shadowOf(app).getNextStartedActivity();
            // The password row starts nothing, so no intent is queued.
            if (expected[row] == null) {
                assertEquals(null, opened);
                continue;
            }
            assertEquals(expected[row].getName(), opened.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) expected[row], opened)
                    .setup().get();
            // The assert below requires Back on every screen to start MainActivity.
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void passwordRowTogglesProtectionUnlessAppsAreLocked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
        // A null convertView asks for a newly built row. The later call relies on this to see the
        // AppLock flag that is set in between.
        View toggle = list.getAdapter().getView(4, null, list).findViewById(R.id.btnpass);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // Each click flips "Pass" in the "Password" file: first on, then off.
        toggle.performClick();
        assertTrue(Preference.getMyBooleanPref("Password", "Pass", app));
        toggle.performClick();
        assertFalse(Preference.getMyBooleanPref("Password", "Pass", app));

        Preference.setMyBooleanPref("AppLock", "AppPass", app, true);
        assertFalse(list.getAdapter().getView(4, null, list).findViewById(R.id.btnpass).isEnabled());
    }

    /**
     * Saves 5550199 through the given screen's field and set button. It then checks that a new
     * MainActivity's call button fires ACTION_CALL to tel:5550199, with both sides meeting in the
     * "MyPref" preferences.
     */
    private void callSavedNumber(Class<? extends Activity> screen, int field, int set, int call) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ((EditText) activity.findViewById(field)).setText("5550199");
        activity.findViewById(set).performClick();

        // This is a plain MainActivity, so the call buttons are inflated.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(call).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:5550199", dial.getDataString());
    }

    @Test
    public void aFriendIsCalledAtTheSavedNumber() {
        callSavedNumber(CallFriend.class, R.id.et_numberfriend, R.id.btnnumberset, R.id.btncallfriend);
    }

    @Test
    public void aTaxiIsCalledAtTheSavedNumber() {
        callSavedNumber(CallNationalTaxi.class, R.id.et_taxinumber, R.id.btntaxinumber, R.id.btncalltaxi);
    }
}
