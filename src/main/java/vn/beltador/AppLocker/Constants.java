/*
 * Static values shared across the app: an intent action and a status key for broadcasts, a list of
 * drawable icon ids, a list of app package names, lock durations in seconds, a service class name
 * and a preferences file name. The arrays and the non-final fields can be reassigned or changed at
 * run time, and any change is seen by every class that reads them.
 */
package vn.beltador.AppLocker;

import vn.beltador.DrunkLocker.R;

public class Constants {
    // Defines a custom Intent action
    public static final String BROADCAST_ACTION =
            "com.ibit.ilocker.BROADCAST";
    // Defines the key for the status "extra" in an Intent
    public static final String SERVICES_STATUS =
            "com.ibit.ilocker.STATUS";

    public static final int SERVICES_SUCCESS = 1;

    /**
     * 24 drawable resource ids, kept in a fixed order.
     */
    public static Integer[] mIconIds = {
            R.drawable.icon_fb,
            R.drawable.icon_fb_message, R.drawable.icon_snapchat,
            R.drawable.icon_instagram, R.drawable.icon_tumblr,
            R.drawable.icon_twitter, R.drawable.icon_whatsapp,
            R.drawable.icon_pinterest, R.drawable.icon_vine,
            R.drawable.icon_tinder, R.drawable.icon_skype,
            R.drawable.icon_line, R.drawable.icon_textplus,
            R.drawable.icon_tango, R.drawable.icon_gosms,
            R.drawable.icon_firefox, R.drawable.icon_chrome,
            R.drawable.icon_browser, R.drawable.icon_paypal,
            R.drawable.icon_ebay, R.drawable.icon_amazon,
            R.drawable.icon_hangouts, R.drawable.icon_plus,
            R.drawable.icon_gmail};

    /**
     * 26 package names; the trailing comma after the last entry is legal Java and adds no element.
     */
    public static String[] packageName = {
            "com.myCall.abc",
            "com.android.mms", "com.facebook.katana",
            "com.facebook.orca", "com.snapchat.android",
            "com.instagram.android", "com.tumblr",
            "com.twitter.android", "com.whatsapp",
            "com.pinterest", "co.vine.android",
            "com.tinder", "com.skype.raider",
            "jp.naver.line.android", "com.gogii.textplus",
            "com.sgiggle.production",
            "com.jb.gosms", "org.mozilla.firefox",
            "com.android.chrome", "org.easyweb.browser",
            "com.paypal.android.p2pmobile",
            "com.ebay.mobile", "com.amazon.mShop.android.shopping",
            "com.google.android.talk",
            "com.google.android.apps.plus", "com.google.android.gm",
    };

    /**
     * Nine durations in ascending order, from half an hour to a day, in seconds; for example
     * 2*3600 gives 7200 for two hours.
     */
    public static long[] durationInSecond = {30*60, 60*60, 2*3600, 3*3600, 4*3600, 5*3600, 10*3600, 12*3600, 24*3600};

    public static String servicesName = "vn.beltador.AppLocker.services.BlockServices";
    /**
     * This is a different preferences file from the "MyPref" file the screens use.
     */
    public static String prefsName = "lockerdata";

    public static int TIME_DELAY = 100;
    public static int TIME_SUB = 1;
}
