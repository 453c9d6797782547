package cn.mibetia.supersdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取帮助类
 */
public class PreferenceHelper {
	private static final String PREFS_NAME = "ewan_supersdk";
	private static PreferenceHelper instance = null;
	private SharedPreferences prefs;

	private PreferenceHelper(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceHelper(context);
		}
		return instance;
	}

	public String getString(String key) {
		return getString(key, "");
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
