/*
 * A drawer screen for texting a message to a phone number. The message and number are saved under
 * "message" and "number" in the "MyPref" preferences and shown again when the screen opens.
 * Separate buttons save each field, one starts the contacts picker with request code 100, and the
 * send button passes the fields' current text to SmsManager. A static instance field lets other
 * code reach the open screen through getInstance and put a number into the field with updateGUI.
 */
package vn.beltador.AppLocker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import vn.beltador.DrunkLocker.R;

public class DDactivity extends MainActivity {

    EditText et_msg, et_number;
    Button btnmsgset, btnnumberset, btnsend;
    SharedPreferences pref;
    Button btnopenlist;
    SharedPreferences.Editor editor;





    /**
     * Points to the most recently created screen. It is set by createInstance during onCreate and
     * cleared in onDestroy only if it still points to the screen being destroyed.
     */
    private static DDactivity instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_ddactivity, frameLayout);

        createInstance();


        pref = getApplicationContext()
                .getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        et_msg = (EditText) findViewById(R.id.et_msg);
        et_number = (EditText) findViewById(R.id.et_number);
        btnmsgset = (Button) findViewById(R.id.btnmsgset);
        btnnumberset = (Button) findViewById(R.id.btnnumberset);
        btnsend = (Button) findViewById(R.id.btnsend);
        btnopenlist = (Button) findViewById(R.id.btnopenlist);

        // Both reads default to an empty string when nothing has been saved yet.
        String message = pref.getString("message", "");
        String number = pref.getString("number", "");
        et_msg.setText(message);
        et_number.setText(number);
        editor.commit();

        btnmsgset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                editor.putString("message", et_msg.getText().toString());
                editor.commit();
                Toast.makeText(getApplicationContext(), "Message set",
                        Toast.LENGTH_SHORT).show();



            }
        });

        btnnumberset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                editor.putString("number", et_number.getText().toString());
                editor.commit();
                Toast.makeText(getApplicationContext(), "Number set",
                        Toast.LENGTH_SHORT).show();
            }
        });

        btnopenlist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                // Request code 100 identifies this pick among the results delivered to the
                // activity.
                startActivityForResult(intent, 100);
            }
        });


        btnsend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends what the fields show now, which may differ from the saved values.
                sendSMSMessage();


            }
        });
        mDrawerList.setItemChecked(position, true);
    }

    public void createInstance() {
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // The identity check below keeps a newer screen registered. If screen A is created and
        // then screen B sets instance to B, destroying A leaves instance on B.
        super.onDestroy();
        // A closed screen is not kept alive by the static field.
        if (instance == this)
            instance = null;
    }

    public static DDactivity getInstance() {

        // When no screen is registered, a new DDactivity is built with its constructor and stored,
        // rather than started by the system.
        if (instance == null) {
            instance = new DDactivity();
        }
        return instance;
    }

    /**
     * et_number is assigned only in onCreate, so this needs an instance whose onCreate has already
     * run.
     */
    public void updateGUI(final String phone) {

        et_number.setText(phone);
    }





    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_items, menu);
        return super.onCreateOptionsMenu(menu);
    }


    protected void sendSMSMessage() {
        Log.i("Send SMS", "");

        String phoneNo = et_number.getText().toString();
        String message = et_msg.getText().toString();

        try {
            SmsManager smsManager = SmsManager.getDefault();
            // The sent and delivery intents are null, so no result comes back. The success toast
            // only means this call returned without throwing, not that the message was delivered.
            smsManager.sendTextMessage(phoneNo, null, message, null, null);
            Toast.makeText(getApplicationContext(), "SMS sent.",
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Any exception lands here; for example, an empty number or message makes
            // sendTextMessage throw IllegalArgumentException.
            Toast.makeText(getApplicationContext(),
                    "SMS faild, please try again.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

}
