/*
 * Typed getters and setters over one named SharedPreferences file, reached through the inherited
 * preferences field; each setter opens its own editor, puts one value and passes it to write,
 * which commits now or applies in the background.
 */
package com.galleza.windmoon;

import android.content.SharedPreferences;

/**
 * A PreferenceStore over the app's own preferences file of the given name; its typed key stores
 * (intStore, IntStore, ...) under the name callers use.
 */
public class Preferences extends PreferenceStore {

    public Preferences(String preferenceName) {
        super(ContextHolder.getContext(), preferenceName);
    }

    public boolean getValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /** commitNow: written before this returns; otherwise in the background. */
    public void putValue(String key, boolean value, boolean commitNow) {
        write(preferences.edit().putBoolean(key, value), commitNow);
    }

    /**
     * The argument order is key, commitNow, value, as in the int, long and String setters; only
     * the boolean setter takes the value before commitNow.
     */
    public void putInt(String key, boolean commitNow, int value) {
        write(preferences.edit().putInt(key, value), commitNow);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putValue(String key, boolean commitNow, int value) {
        putInt(key, commitNow, value);
    }

    public long getValue(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putValue(String key, boolean commitNow, long value) {
        write(preferences.edit().putLong(key, value), commitNow);
    }

    public void putValue(String key, boolean commitNow, String value) {
        write(preferences.edit().putString(key, value), commitNow);
    }

    /**
     * commit blocks the caller until the file is written, while apply updates memory at once and
     * writes to disk later.
     */
    private static void write(SharedPreferences.Editor editor, boolean commitNow) {
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
