/*
 * Checks SetPasscodeActivity against the stored pin. Setting trims the input and disables the set
 * button, changing replaces the pin and shows a toast, and a passcode under six characters is
 * refused. Both buttons are disabled while the AppLock flag is on. Each step opens a new activity,
 * so state carries over only through preferences.
 */
package vn.beltador.AppLocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vn.beltador.AppLocker.Helper.Preference;
import vn.beltador.DrunkLocker.R;

@RunWith(RobolectricTestRunner.class)
public class SetPasscodeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SetPasscodeActivity open() {
        return Robolectric.buildActivity(SetPasscodeActivity.class).setup().get();
    }

    private String pin() {
        return Preference.getMyStringPref(Preference.LOGIN_FILE, Preference.KEY_PIN_CODE, app);
    }

    private void enter(SetPasscodeActivity activity, int field, String text, int button) {
        ((EditText) activity.findViewById(field)).setText(text);
        activity.findViewById(button).performClick();
    }

    @Test
    public void aPasscodeIsSetTrimmedThenChanged() {
        SetPasscodeActivity activity = open();
        // The trailing space is dropped: "secret12 " is stored as "secret12".
        enter(activity, R.id.et_passcode, "secret12 ", R.id.btnsetpass);
        assertEquals("secret12", pin());
        assertFalse(activity.findViewById(R.id.btnsetpass).isEnabled());

        enter(open(), R.id.et_changepass, "newpass9", R.id.btnchangepass);
        assertEquals("newpass9", pin());
        assertEquals("Password change successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortPasscodeIsRefusedAndBothAreDisabledWhileAppsAreLocked() {
        // Five characters, one short of the six required.
        enter(open(), R.id.et_passcode, "abc12", R.id.btnsetpass);
        assertEquals("Field should not be empty and length 6 or greater", ShadowToast.getTextOfLatestToast());
        // The refused entry leaves the pin at "default".
        assertEquals("default", pin());

        // Set before opening, so the fresh screen starts with the flag on.
        Preference.setMyBooleanPref("AppLock", "AppPass", app, true);
        SetPasscodeActivity locked = open();
        assertFalse(locked.findViewById(R.id.btnsetpass).isEnabled());
        assertFalse(locked.findViewById(R.id.btnchangepass).isEnabled());
    }
}
