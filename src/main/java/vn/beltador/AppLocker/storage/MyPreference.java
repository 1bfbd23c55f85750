/*
 * Keeps one on/off flag per entry of Constants.packageName plus two timestamps in a private
 * SharedPreferences file held in a shared static field. Every accessor calls init first, so the
 * file is opened once, from the first context passed. Flags are stored under each package name and
 * read back as the list of names set to true.
 */
package vn.beltador.AppLocker.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import vn.beltador.AppLocker.Constants;

public class MyPreference {
    public static SharedPreferences prefs;

    public static void init(Context context){
        if (prefs==null) {
            prefs = context.getSharedPreferences(Constants.prefsName, Context.MODE_PRIVATE);
        }
    }

    /**
     * apply must hold at least Constants.packageName.length entries, in the same order as the
     * names.
     */
    public static void saveData(Context context, boolean apply[], long time, long lastTime){
        init(context);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i=0; i<Constants.packageName.length; i++)
            editor.putBoolean(Constants.packageName[i], apply[i]);
        editor.putLong("time", time);
        editor.putLong("lasttime", lastTime);
        editor.commit();
    }

    public static ArrayList<String> getData(Context context){
        ArrayList<String> list = new ArrayList<>();
        init(context);
        for (int i=0; i<Constants.packageName.length; i++) {
            // Names never saved read as false, so they are left out of the list.
            if (prefs.getBoolean(Constants.packageName[i], false))
                list.add(Constants.packageName[i]);
        }
        return list;
    }

    public static long getTime(Context context){
        init(context);
        return prefs.getLong("time", 0);
    }

    public static long getLastTime(Context context){
        init(context);
        return prefs.getLong("lasttime", 0);
    }

    public static void reset(Context context){
        boolean[] value = new boolean[Constants.packageName.length];
        // Clears every flag and sets time to 0, while lasttime is set to the current moment.
        saveData(context, value, 0, System.currentTimeMillis());
    }

}
