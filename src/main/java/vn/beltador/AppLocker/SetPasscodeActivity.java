/*
 * A drawer screen for setting and later changing the app PIN. Its layout depends on two stored
 * booleans: "AppPass" in "AppLock" (apps locked) and "setPass" in "btnsetPass" (a PIN has been
 * saved). When locked, every control is greyed and disabled; when a PIN is saved and apps are
 * unlocked, only the change controls work; otherwise only the set controls work. Both buttons save
 * text of six or more characters under Preference.KEY_PIN_CODE in Preference.LOGIN_FILE. A
 * successful set also records setPass and switches the screen to the change state.
 */
package vn.beltador.AppLocker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import vn.beltador.AppLocker.Helper.Helper;
import vn.beltador.AppLocker.Helper.Preference;
import vn.beltador.DrunkLocker.R;

public class SetPasscodeActivity extends MainActivity {

    EditText et_passcode, et_changepass;
    TextView txtSetPass, txtChangePass;
    Button btnsetpass, btnchangepass;
    /**
     * The application context, used for the preference reads and writes and for one toast.
     */
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enabling action bar
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_set_passcode, frameLayout);

        context = getApplicationContext();

        btnsetpass = (Button) findViewById(R.id.btnsetpass);

        et_passcode = (EditText) findViewById(R.id.et_passcode);

        et_passcode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Runs after every edit and uses the raw text length. Typing "12345" marks the
                // field with an error, and once the text reaches six characters no new error is
                // set.
                if (et_passcode.getText().toString().length() < 6) {
                    et_passcode.setError("Password length must be 6 or greater");
                }
            }
        });

        et_changepass = (EditText) findViewById(R.id.et_changepass);

        et_changepass.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Same length warning as the set field, applied to the new PIN.
                if (et_changepass.getText().toString().length() < 6) {
                    et_changepass.setError("Password length must be 6 or greater");
                }
            }
        });


        btnchangepass = (Button) findViewById(R.id.btnchangepass);
        txtChangePass = (TextView) findViewById(R.id.txtChangePass);
        txtSetPass = (TextView) findViewById(R.id.txtSetPass);

        /**
         * Set Pass Button, Change Pass Button
         */

        boolean AppLockShared = Preference.getMyBooleanPref("AppLock", "AppPass", context);
        // Locked state: both fields and both buttons are disabled and greyed, and a toast explains
        // why, whether or not a PIN was saved.
        if(AppLockShared){
            // Disable set password
            btnsetpass.setEnabled(false);
            btnsetpass.setBackgroundColor(Color.GRAY);
            et_passcode.setEnabled(false);
            et_passcode.setBackgroundColor(Color.GRAY);
            // When a PIN exists, the field shows a fixed literal instead of the stored value, and
            // the set button is hidden.
            if(Preference.getMyBooleanPref("btnsetPass", "setPass", context)){
                et_passcode.setText("123456873254");
                btnsetpass.setVisibility(View.INVISIBLE);
                txtSetPass.setText("Password Set!");
            }

            et_changepass.setEnabled(false);
            et_changepass.setBackgroundColor(Color.GRAY);
            btnchangepass.setEnabled(false);
            btnchangepass.setBackgroundColor(Color.GRAY);
            txtChangePass.setTextColor(Color.GRAY);
            txtSetPass.setTextColor(Color.GRAY);

            Toast.makeText(getApplicationContext(), "Apps are locked", Toast.LENGTH_LONG).show();
        }else{
            // Unlocked with a PIN saved: the set side is frozen with the same literal and a hidden
            // button, while the change field and button become usable.
            if (Preference.getMyBooleanPref("btnsetPass", "setPass", context)) {


                // Disable set pass

                et_passcode.setEnabled(false);
                et_passcode.setBackgroundColor(Color.GRAY);
                et_passcode.setText("123456873254");
                btnsetpass.setBackgroundColor(Color.GRAY);
                btnsetpass.setVisibility(View.INVISIBLE);

                // Enable change pass

                et_changepass.setEnabled(true);
                et_changepass.setBackgroundColor(Color.WHITE);
                btnchangepass.setEnabled(true);
                txtChangePass.setTextColor(Color.WHITE);
                txtSetPass.setText("Password Set!");
                Toast.makeText(context, "Password already set", Toast.LENGTH_LONG).show();
            }else{


                // Enable set password
                btnsetpass.setEnabled(true);
                // No PIN saved yet: only the set field and button accept input, and the change
                // side stays disabled.
                et_passcode.setEnabled(true);
                // Disable change password
                et_changepass.setEnabled(false);
                et_changepass.setBackgroundColor(Color.GRAY);
                btnchangepass.setEnabled(false);
                btnchangepass.setBackgroundColor(Color.GRAY);
                txtChangePass.setTextColor(Color.parseColor("#888888"));
            }
        }

        btnsetpass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both checks must pass: the field has text and getPin returns at least six
                // characters. The PIN is written before the setPass flag, so the flag is only set
                // after a PIN has been stored.
                if (Helper.hasText(et_passcode) && getPin().length() >= 6) {
                    Preference.setMyStringPref(Preference.LOGIN_FILE,
                            Preference.KEY_PIN_CODE, context,
                            getPin());
                    Preference.setMyBooleanPref("btnsetPass", "setPass", context, true);

                    Toast.makeText(SetPasscodeActivity.this, "Password set successfully",
                            Toast.LENGTH_LONG).show();
                    // These UI changes match the PIN-saved branch of onCreate, except that the
                    // field keeps the typed text instead of the literal.
                    et_passcode.setEnabled(false);
                    et_passcode.setBackgroundColor(Color.GRAY);
                    btnsetpass.setBackgroundColor(Color.GRAY);
                    btnsetpass.setVisibility(View.INVISIBLE);
                    btnsetpass.setEnabled(false);
                    et_changepass.setEnabled(true);
                    et_changepass.setBackgroundColor(Color.WHITE);
                    btnchangepass.setEnabled(true);
                    btnchangepass.setBackgroundColor(Color.parseColor("#355087"));
                    txtChangePass.setTextColor(Color.WHITE);
                    txtSetPass.setText("Password Set!");
                } else {
                    Toast.makeText(SetPasscodeActivity.this,
                            "Field should not be empty and length 6 or greater",
                            Toast.LENGTH_LONG).show();
                }

            }
        });


        btnchangepass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same rule as setting. A valid entry overwrites the stored PIN under the same key
                // and leaves setPass unchanged.
                if (Helper.hasText(et_changepass) && getChangePin().length() >= 6) {
                    Preference.setMyStringPref(Preference.LOGIN_FILE,
                            Preference.KEY_PIN_CODE, context,
                            getChangePin());

                    Toast.makeText(SetPasscodeActivity.this, "Password change successfully",
                            Toast.LENGTH_LONG).show();
                    // Only focus is cleared; the new PIN stays in the field.
                    et_changepass.clearFocus();
                } else {
                    Toast.makeText(SetPasscodeActivity.this,
                            "Field should not be empty and length 6 or greater",
                            Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * The same text is used for the length check and for the stored value, so what passes the
     * check is exactly what gets saved.
     */
    public String getPin() {
        return Helper.getTrimText(et_passcode);
    }

    public String getChangePin() {
        return Helper.getTrimText(et_changepass);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and opens MainActivity before the key event also reaches the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        }
        return super.onKeyDown(keyCode, event);
    }


}
