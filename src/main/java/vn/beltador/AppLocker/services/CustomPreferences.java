/*
 * Stores one string and one int in each preference file. The caller's argument names the file and
 * the keys inside are fixed, so each name such as "CALL_BLOCK_STATUS" holds its own separate
 * value. Unset strings read "default", unset ints read 0, and writes commit synchronously.
 */
package vn.beltador.AppLocker.services;

import android.content.Context;
import android.content.SharedPreferences;

public class CustomPreferences {
    private static String MY_STRING_PREF = "trueaccess_database";
    private static String MY_INT_PREF = "shareduserid";

    public static SharedPreferences getPrefs(String pref, Context context) {
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE);
    }

    public static String getMyStringPref(String pref, Context context) {
        return getPrefs(pref, context).getString(MY_STRING_PREF, "default");
    }

    public static int getMyIntPref(String pref, Context context) {
        return getPrefs(pref, context).getInt(MY_INT_PREF, 0);
    }

    public static void setMyStringPref(String pref, Context context, String whatSetTo) {
        getPrefs(pref, context).edit().putString(MY_STRING_PREF, whatSetTo).commit();
    }

    public static void setMyIntPref(String pref, Context context, int whatSetTo) {
        getPrefs(pref, context).edit().putInt(MY_INT_PREF, whatSetTo).commit();
    }
}
