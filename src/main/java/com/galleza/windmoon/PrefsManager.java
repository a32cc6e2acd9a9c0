/*
 * Lazily opens the private "app_prefs" file on first use and keeps one shared editor that the put
 * methods fill. Nothing reaches the file until apply() runs. apply() writes the batch and drops
 * the editor, so the next put starts a fresh one.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings file ("app_prefs"): values are put into one pending edit, which
 * {@link #apply()} writes in the background.
 */
public class PrefsManager {
    private static final PrefsManager INSTANCE = new PrefsManager();
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    private synchronized SharedPreferences preferences() {
        if (preferences == null) {
            preferences = GlobalContext.getAppContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    private synchronized SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = preferences().edit();
        }
        return editor;
    }

    /**
     * Reads only applied values: puts still waiting in the editor are not seen here.
     */
    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        editor().putString(key, value);
    }

    public void putInt(String key, int value) {
        editor().putInt(key, value);
    }

    public void putLong(String key, long value) {
        editor().putLong(key, value);
    }

    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            // Clearing the editor makes the next put create a new one through preferences().
            editor = null;
        }
    }
}
