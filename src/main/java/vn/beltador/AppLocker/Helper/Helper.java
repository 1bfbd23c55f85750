package vn.beltador.AppLocker.Helper;

import android.widget.EditText;

public class Helper {

    /**
     * True when the field holds more than blanks.
     */
    public static boolean hasText(EditText editText) {
        return getTrimText(editText).length() > 0;
    }

    public static String getTrimText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
