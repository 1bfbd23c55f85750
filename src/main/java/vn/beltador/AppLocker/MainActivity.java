/*
 * Builds the side list from three parallel arrays indexed by row; a click on a row that has a
 * screen records the row in the static position and starts that screen. Only a plain MainActivity
 * fills the frame with the friend and taxi call buttons, which dial numbers read from the "MyPref"
 * preferences; a subclass that runs this onCreate keeps the list and an empty frame.
 * onActivityResult is inherited by subclasses: it turns the result of a contact pick into a phone
 * number and hands it to the DDactivity instance.
 */
package vn.beltador.AppLocker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import vn.beltador.DrunkLocker.R;

/**
 * The launcher and the base of every screen: a list of the screens beside a frame that each screen
 * inflates its content into. Row 4 is the password on/off toggle and has no screen of its own.
 */
public class MainActivity extends Activity {

    /**
     * Maps each row index to a screen, and the null at index 4 makes that row open nothing. This
     * array must keep the order and length of titles and icons: for example, row 2 is "Call a
     * friend" and opens CallFriend.
     */
    private static final Class<?>[] screens = {SocialNetworkActivity.class, DDactivity.class,
            CallFriend.class, CallNationalTaxi.class, null, SetPasscodeActivity.class};

    private static final String[] titles = {"Block apps", "Designated driver", "Call a friend",
            "Call a taxi", "Password", "Set passcode"};

    private static final Integer[] icons = {android.R.drawable.ic_lock_lock,
            android.R.drawable.ic_dialog_email, android.R.drawable.ic_menu_call,
            android.R.drawable.ic_menu_directions, android.R.drawable.ic_lock_idle_lock,
            android.R.drawable.ic_menu_edit};

    // The row last opened; the screen it opened marks it checked.
    protected static int position;

    protected FrameLayout frameLayout;
    protected ListView mDrawerList;
    protected Customlistadapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        adapter = new Customlistadapter(this, icons, titles);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Row 4 falls through here, so position keeps the row that was opened before.
                if (screens[i] != null) {
                    position = i;
                    startActivity(new Intent(MainActivity.this, screens[i]));
                }
            }
        });

        // Compares the exact class, so a subclass that calls super.onCreate leaves the frame free
        // for its own content.
        if (getClass() == MainActivity.class) {
            getLayoutInflater().inflate(R.layout.main_calls, frameLayout);
            findViewById(R.id.btncallfriend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call("friendnumber");
                }
            });
            findViewById(R.id.btncalltaxi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call("taxinumber");
                }
            });
        }
    }

    /**
     * Calls the number that CallFriend or CallNationalTaxi stored under the key.
     */
    private void call(String key) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // A key that was never saved reads as an empty string, which gives a bare "tel:" URI.
        // ACTION_CALL places the call at once instead of opening the dialer.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + pref.getString(key, ""))));
    }

    /**
     * The contact picked on DDactivity's screen: its phone number goes into the number field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the contact pick, and a cancelled pick or one with no URI is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Takes the contact id from the last path segment of the picked URI (".../contacts/7"
            // gives "7"). It asks only for the NUMBER column, so column 0 below is the number.
            Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{data.getData().getLastPathSegment()}, null);
            if (cursor != null) {
                // When the contact has several numbers, only the first row is used; with none,
                // nothing is passed on.
                if (cursor.moveToFirst())
                    DDactivity.getInstance().updateGUI(cursor.getString(0));
                cursor.close();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_items, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
