package com.galleza.windmoon;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    protected SharedPreferences preferences;

    /**
     * A null context fails at once. The preferences are private to the app.
     */
    public PreferenceStore(Context context, String perferenceName) {
        if (null == context) {
            throw new NullPointerException("context is null!");
        }
        preferences = context.getSharedPreferences(perferenceName,
                Context.MODE_PRIVATE);
    }

    public boolean putValue(String key, String value) {
        if (null == preferences) {
            return false;
        }

        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            // commit blocks until the write is done and returns whether it succeeded.
            return editor.putString(key, value).commit();
        }

        return false;
    }

    public String getValue(String key) {
        if (null != preferences) {
            // Missing keys and missing preferences both read as an empty string.
            return preferences.getString(key, "");
        } else {
            return "";
        }
    }

    public boolean removeValue(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            return editor.remove(key).commit();
        }
        return false;
    }
}
