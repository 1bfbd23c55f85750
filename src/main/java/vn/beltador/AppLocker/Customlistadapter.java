/*
 * An ArrayAdapter that builds each list row from a label array and a parallel array of drawable
 * ids. The row at index 4 also shows an image button that switches the boolean "Pass" in the
 * "Password" preferences on and off. That button is disabled while "AppPass" in "AppLock" is true.
 * Every getView call inflates a fresh row and rereads both preferences.
 */
package vn.beltador.AppLocker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import vn.beltador.AppLocker.Helper.Preference;
import vn.beltador.DrunkLocker.R;

public class Customlistadapter extends ArrayAdapter<String> {

    /**
     * flag is one field for the whole adapter. It is set from the stored value when row 4 is built
     * and flipped by that row's click handler, which reads this field rather than the preference.
     */
    Boolean flag,flagfromPref, appPass;
    String[] app_text;
    Integer[] image_id;
    Context context;

    /**
     * The row count comes from text, so image_id must have at least as many entries or building a
     * later row fails on the index.
     */
    public Customlistadapter(Activity context, Integer[] image_id, String[] text) {
        super(context, R.layout.list_row, text);
        this.app_text = text;
        this.image_id = image_id;
        this.context = context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is not reused; each call inflates a new row.
        View single_row = inflater.inflate(R.layout.list_row, parent, false);
        final TextView textView = (TextView) single_row.findViewById(R.id.textView);
        ImageView imageView = (ImageView) single_row.findViewById(R.id.imageView);
        final ImageButton btnOnPass = (ImageButton) single_row.findViewById(R.id.btnpass);
        textView.setText(app_text[position]);
        imageView.setImageResource(image_id[position]);
        flagfromPref = Preference.getMyBooleanPref("Password", "Pass", context);
        appPass = Preference.getMyBooleanPref("AppLock", "AppPass", context);


        /**
         * Set Password On/Off
         */

        if (position == 4) {
            btnOnPass.setVisibility(View.VISIBLE);

            if (flagfromPref) {
                btnOnPass.setBackgroundResource(R.drawable.on);
                flag = true;
            } else {
                btnOnPass.setBackgroundResource(R.drawable.off);
                flag = false;
            }


            // While apps are locked the toggle cannot be pressed, so the password setting stays
            // fixed.
            if (appPass) {
                btnOnPass.setEnabled(false);
            } else {
                btnOnPass.setEnabled(true);
            }


            // Create a new onClickListener for item specific actions
            btnOnPass.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Example: a stored false gives flag false and the off image. A tap writes
                    // true, shows the on image and sets flag, and a second tap reverses all three.
                    if (!flag) {
                        btnOnPass.setBackgroundResource(R.drawable.on);
                        Preference.setMyBooleanPref("Password", "Pass", context, true);
                        flag = true;

                    } else {
                        btnOnPass.setBackgroundResource(R.drawable.off);
                        Preference.setMyBooleanPref("Password", "Pass", context, false);
                        flag = false;
                    }
                }
            });



        }

        return single_row;
    }
}
