/*
 * Exercises the block screen under Robolectric. Choosing apps and a duration and then pressing
 * block saves both, starts BlockServices, sets the "AppPass" flag in "AppLock" and shows the
 * release time. An empty choice, missing usage access or an already running service each stop it
 * earlier. Unblocking goes through a pin dialog and a confirm dialog when the password is on. Only
 * a confirmed right pin stops the service, disables both call receivers and clears the flag.
 */
package vn.beltador.AppLocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import vn.beltador.AppLocker.Helper.Preference;
import vn.beltador.AppLocker.services.BlockOutgoing;
import vn.beltador.AppLocker.services.BlockServices;
import vn.beltador.AppLocker.services.CustomPreferences;
import vn.beltador.AppLocker.services.PhoneCallReceiver;
import vn.beltador.AppLocker.storage.MyPreference;
import vn.beltador.DrunkLocker.R;

@RunWith(RobolectricTestRunner.class)
public class SocialNetworkActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.reset();
    }

    private SocialNetworkActivity open() {
        return Robolectric.buildActivity(SocialNetworkActivity.class).setup().get();
    }

    /**
     * Idles the main looper after the click so that posted work, such as dialogs and toasts, has
     * run before any assert.
     */
    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(SocialNetworkActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void blockSavesSelectionAndTimeStartsTheServiceAndShowsTheReleaseTime() {
        // Usage stats now exist, so the block passes the usage access check that the next test
        // fails.
        Device.onTop("com.android.launcher");
        SocialNetworkActivity activity = open();
        click(activity.findViewById(R.id.Call_block));
        click(activity.findViewById(R.id.facebook_box));
        ((Spinner) activity.findViewById(R.id.time_spinner)).setSelection(1);
        // Idling lets the selection listener run.
        shadowOf(Looper.getMainLooper()).idle();
        Device.blockServicesRunning(true);

        click(activity.findViewById(R.id.blockButton));

        // The saved list holds the package names of the two ticked boxes.
        assertEquals(Arrays.asList("com.myCall.abc", "com.facebook.katana"), MyPreference.getData(app));
        assertEquals(3600 * 1000L, MyPreference.getTime(app));
        assertEquals(BlockServices.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(Preference.getMyBooleanPref("AppLock", "AppPass", app));
        // The release time follows the timer_set text and a space.
        assertTrue(text(activity, R.id.messageText).startsWith(app.getString(R.string.timer_set) + " "));
        // The boxes stay disabled while the block is on.
        assertFalse(activity.findViewById(R.id.facebook_box).isEnabled());
    }

    @Test
    public void blockRefusesAnEmptySelectionAsksForUsageAccessAndKnowsWhenItRuns() {
        SocialNetworkActivity activity = open();
        click(activity.findViewById(R.id.blockButton));
        assertEquals("You have to choose at least one application", ShadowToast.getTextOfLatestToast());

        // No usage stats were added, so the block asks for usage access in a dialog and starts no
        // service. The dialog's positive button opens the usage access settings.
        click(activity.findViewById(R.id.tinder_box));
        click(activity.findViewById(R.id.blockButton));
        AlertDialog permission = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(permission.isShowing());
        assertNull(shadowOf(app).getNextStartedService());
        click(permission.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // With BlockServices listed as running, a freshly opened screen refuses a new block.
        Device.blockServicesRunning(true);
        activity = open();
        click(activity.findViewById(R.id.tinder_box));
        click(activity.findViewById(R.id.blockButton));
        assertEquals("AppBlock has been already running", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Sets up a running block, presses unblock on a new screen and returns the dialog that
     * appears.
     */
    private AlertDialog askToUnblock() {
        Preference.setMyBooleanPref("AppLock", "AppPass", app, true);
        Device.blockServicesRunning(true);
        click(open().findViewById(R.id.unblockButton));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void enterPin(AlertDialog dialog, String pin) {
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(pin);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void theRightPinStopsBlockingAndUnblocksCalls() {
        Preference.setMyBooleanPref("Password", "Pass", app, true);
        Preference.setMyStringPref(Preference.LOGIN_FILE, Preference.KEY_PIN_CODE, app, "secret12");

        // The spaces around the pin are accepted. The confirm dialog that follows is dismissed
        // with its negative button, which stops nothing and keeps the flag.
        enterPin(askToUnblock(), " secret12 ");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(Preference.getMyBooleanPref("AppLock", "AppPass", app));

        // Confirming instead stops BlockServices, disables both call receivers, writes "false" to
        // CALL_BLOCK_STATUS and clears the flag.
        enterPin(askToUnblock(), " secret12 ");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(BlockServices.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, Device.receiverState(BlockOutgoing.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, Device.receiverState(PhoneCallReceiver.class));
        assertEquals("false", CustomPreferences.getMyStringPref("CALL_BLOCK_STATUS", app));
        assertFalse(Preference.getMyBooleanPref("AppLock", "AppPass", app));
    }

    @Test
    public void aWrongPinOrNoPasswordKeepsTheBlock() {
        Preference.setMyBooleanPref("Password", "Pass", app, true);
        Preference.setMyStringPref(Preference.LOGIN_FILE, Preference.KEY_PIN_CODE, app, "secret12");
        // One wrong character gives the mismatch toast.
        enterPin(askToUnblock(), "secret13");
        assertEquals("Pass Code doesn't match", ShadowToast.getTextOfLatestToast());

        // With the password off, unblock answers with a toast.
        Preference.setMyBooleanPref("Password", "Pass", app, false);
        askToUnblock();
        assertEquals("Apps unlock after selected time", ShadowToast.getTextOfLatestToast());

        // Neither path stopped the service or cleared the flag.
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(Preference.getMyBooleanPref("AppLock", "AppPass", app));
    }

    @Test
    public void theBannerHidesWithoutAnAdNetwork() {
        // The banner view is GONE once the screen opens in this environment.
        assertEquals(View.GONE, open().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void eachDurationLabelNamesItsDuration() {
        String[] labels = app.getResources().getStringArray(R.array.duration_array);
        assertEquals(Constants.durationInSecond.length, labels.length);
        for (int i = 0; i < labels.length; i++) {
            // Each label is read as a count and a unit word. A unit starting with "minute" counts
            // 60 s and anything else counts 3600 s, so "30 minutes" must equal 1800 at the same
            // index of Constants.durationInSecond.
            String[] words = labels[i].split(" ");
            long unit = words[1].startsWith("minute") ? 60 : 3600;
            assertEquals(labels[i], Long.parseLong(words[0]) * unit, Constants.durationInSecond[i]);
        }
    }
}
