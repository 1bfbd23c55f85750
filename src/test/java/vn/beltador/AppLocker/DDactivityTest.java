/*
 * Walks DDactivity through one session under Robolectric: it saves a message, picks a contact,
 * saves the number the pick filled in, sends the SMS, then sends again with the number cleared. A
 * ContentProvider registered under the contacts authority answers the phone query that
 * MainActivity.onActivityResult makes, so the pick yields a known number.
 */
package vn.beltador.AppLocker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import vn.beltador.DrunkLocker.R;

@RunWith(RobolectricTestRunner.class)
public class DDactivityTest {

    /**
     * The device's contacts: contact 7 has the number 5550107.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns follow the caller's projection, here NUMBER alone, so each row is a
            // single value.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only contact id "7" on the phone table gets a row, and any other id leaves the
            // cursor empty.
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) && args[0].equals("7"))
                cursor.addRow(new Object[]{"5550107"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theDriverGetsTheMessageAtTheNumberPickedFromContacts() {
        // Registered before the activity is built, so the query made on the pick result reaches
        // this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        DDactivity activity = Robolectric.buildActivity(DDactivity.class).setup().get();
        EditText message = (EditText) activity.findViewById(R.id.et_msg);
        message.setText("Pick me up");
        activity.findViewById(R.id.btnmsgset).performClick();
        // Mode 0 is MODE_PRIVATE, and "MyPref" is the same file MainActivity reads.
        assertEquals("Pick me up", app.getSharedPreferences("MyPref", 0).getString("message", ""));

        activity.findViewById(R.id.btnopenlist).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result URI ends in "7", which onActivityResult passes on as the contact id. So
        // et_number should hold 5550107 before btnnumberset saves it under "number".
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        activity.findViewById(R.id.btnnumberset).performClick();
        assertEquals("5550107", app.getSharedPreferences("MyPref", 0).getString("number", ""));

        activity.findViewById(R.id.btnsend).performClick();
        // The shadow SmsManager records the last text sent, which should be the saved message to
        // the picked number.
        assertEquals("5550107", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Pick me up", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        ((EditText) activity.findViewById(R.id.et_number)).setText("");
        activity.findViewById(R.id.btnsend).performClick();
        // The toast text must match exactly, spelling included.
        assertEquals("SMS faild, please try again.", ShadowToast.getTextOfLatestToast());
    }
}
