/*
 * Reads and writes single string and boolean values in a private SharedPreferences file, with the
 * file and the key both chosen by the caller. A missing string reads as "default" and a missing
 * boolean reads as false. Writes use commit, so they finish before the setter returns.
 */
package vn.beltador.AppLocker.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {
    private static final int PREFERENCE_MODE_PRIVATE = Context.MODE_PRIVATE;
    public static String LOGIN_FILE = "login_prefs";
    public static String KEY_PIN_CODE = "pin_code";
    public static SharedPreferences getPrefs(String nameOfFile,Context context){
        return
                context.getSharedPreferences(nameOfFile,Context.MODE_PRIVATE);
    }
    public static String getMyStringPref(String nameOfFile,String what,Context context){
        return getPrefs(nameOfFile,context).getString(what,"default");
    }
    public static boolean getMyBooleanPref(String nameOfFile,String what,Context context){
        return getPrefs(nameOfFile,context).getBoolean(what,false);
    }
    public static void setMyStringPref(String nameOfFile,String what,Context context, String whatSetTo){
        // commit writes on the calling thread, and its boolean result is ignored here and in
        // setMyBooleanPref.
        getPrefs(nameOfFile,context).edit().putString(what, whatSetTo).commit();
    }
    public static void setMyBooleanPref(String nameOfFile,String what,Context context, boolean whatSetTo){
        getPrefs(nameOfFile,context).edit().putBoolean(what, whatSetTo).commit();
    }
}
