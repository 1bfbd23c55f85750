/*
 * A drawer screen holding one taxi phone number under "taxinumber" in the private "MyPref"
 * preferences, the same file other screens use with different keys. onCreate places its layout
 * inside the inherited frameLayout and shows the saved number, or an empty field if none was
 * saved. The button saves the field's text and shows a toast.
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

public class CallNationalTaxi extends MainActivity {


    Button btntaxinumber;
    EditText et_taxinumber;

    SharedPreferences pref;
    SharedPreferences.Editor editor;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enabling action bar
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_call_national_taxi, frameLayout);


        pref = getApplicationContext()
                .getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        et_taxinumber = (EditText) findViewById(R.id.et_taxinumber);
        btntaxinumber = (Button) findViewById(R.id.btntaxinumber);


        String number = pref.getString("taxinumber", "");
        et_taxinumber.setText(number);
        // No value has been put on the editor at this point, so this commit writes nothing new.
        editor.commit();
        mDrawerList.setItemChecked(position, true);

        btntaxinumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each tap overwrites the single stored number; there is no history and no format
                // check.
                editor.putString("taxinumber",
                        et_taxinumber.getText().toString());
                editor.commit();
                Toast.makeText(getApplicationContext(), "Number set",
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back both finishes this screen and starts a fresh MainActivity, and the event is still
        // passed to the superclass afterwards.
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
