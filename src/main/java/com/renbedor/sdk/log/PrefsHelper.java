package com.renbedor.sdk.log;

import android.content.Context;
import android.content.SharedPreferences;

/** SDK 的本地配置 */
public class PrefsHelper {
    private final SharedPreferences prefs;

    private PrefsHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PrefsHelper getPrefs(Context context) {
        return new PrefsHelper(context.getSharedPreferences("cw_ad_sdk", Context.MODE_PRIVATE));
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, T... defaultValue) {
        Object value = prefs.getAll().get(key);
        return value != null ? (T) value : (defaultValue.length > 0 ? defaultValue[0] : null);
    }

    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
