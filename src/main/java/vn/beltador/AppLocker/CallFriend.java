/*
 * A drawer screen that stores one friend's phone number under the key "friendnumber" in the
 * private "MyPref" preferences. onCreate adds its layout into the frameLayout inherited from
 * MainActivity and fills the field with the saved number, which is empty before anything is saved.
 * The button writes the field's current text back and confirms with a toast. Back closes the
 * screen and starts MainActivity.
 */
package vn.beltador.AppLocker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import vn.beltador.DrunkLocker.R;

public class CallFriend extends MainActivity {


    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Button btnnumberset;
    EditText et_numberfriend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enabling action bar
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        // Window features can only be requested before content is added, so the request above has
        // to come before super.onCreate and the inflation.
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_call_friend, frameLayout);

        et_numberfriend = (EditText) findViewById(R.id.et_numberfriend);

        pref = getApplicationContext()
                .getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        btnnumberset = (Button) findViewById(R.id.btnnumberset);

        String number = pref.getString("friendnumber", "");
        et_numberfriend.setText(number);
        editor.commit();

        btnnumberset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stores the text as typed, without checks; saving an empty field stores the same
                // empty string that the read above defaults to.
                editor.putString("friendnumber",
                        et_numberfriend.getText().toString());
                editor.commit();
                Toast.makeText(getApplicationContext(), "Number set",
                        Toast.LENGTH_SHORT).show();
            }
        });
        // position and mDrawerList come from MainActivity; this highlights this screen's drawer
        // entry.
        mDrawerList.setItemChecked(position, true);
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

}
