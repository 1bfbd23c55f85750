/*
 * Keeps one login flag in the private file "login_tractrix". The constructor makes one editor, and
 * every setLogin call reuses it. A flag that was never set reads as false.
 */
package vn.beltador.AppLocker.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManager {
	private static String TAG = SessionManager.class.getSimpleName();
	
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context _context;
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	private static final String PREF_NAME = "login_tractrix";
	private static final String KEY_IS_LOGGEDIN = "isLoggedIn";
	
	public SessionManager(Context context)
	{
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}
	
	public void setLogin(boolean isLoggedIn)
	{
		editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
		// commit stores the flag synchronously, before the log line runs.
		editor.commit();
		Log.d(TAG, "User login session modified!");
	}
	
	public boolean isLoggedIn()
	{
		return pref.getBoolean(KEY_IS_LOGGEDIN, false);
	}

}
