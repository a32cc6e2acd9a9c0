/*
 * Gives typed access to one app-wide SharedPreferences file, each store bound to a key.
 * PREFERENCES memoizes opening that file. longStore and stringStore each wrap the file with a key
 * and a default. Each store's getValue reads the file directly and its setValue writes through
 * apply. Stores keep no cached copy, so two stores on the same key always see each other's writes.
 */
package com.galleza.windmoon;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.guava.Suppliers;

public class SharedPreferenceStores {
    public static final ValueSupplier<SharedPreferences> PREFERENCES;

    static {
        MethodTrace.enter(67044);
        // The file opens lazily on the first get and is then reused.
        // ApplicationAttach.getContext() must work by that first call.
        PREFERENCES = Suppliers.memoize(new ValueSupplier() {
            @Override
            public Object get() {
                MethodTrace.enter(66117);
                SharedPreferences preferences = getPreferences();
                MethodTrace.exit(66117);
                return preferences;
            }

            public SharedPreferences getPreferences() {
                MethodTrace.enter(66115);
                // Mode 0 is Context.MODE_PRIVATE, so the file "PreferenceStore" is private to this
                // app.
                SharedPreferences sharedPreferences = ApplicationAttach.getContext().getSharedPreferences("PreferenceStore", 0);
                MethodTrace.exit(66115);
                return sharedPreferences;
            }
        });
        MethodTrace.exit(67044);
    }

    public static LongStore longStore(String key, long defaultValue) {
        MethodTrace.enter(67037);
        // Creating any store forces the first get, which opens the file if nothing has yet.
        LongStore longStore = new LongStore(PREFERENCES.get(), key, defaultValue);
        MethodTrace.exit(67037);
        return longStore;
    }

    public static StringStore stringStore(String key, String defaultValue) {
        MethodTrace.enter(67041);
        StringStore stringStore = new StringStore(PREFERENCES.get(), key, defaultValue);
        MethodTrace.exit(67041);
        return stringStore;
    }

    public static class StringStore {
        final SharedPreferences preferences;
        final String key;
        final String defaultValue;

        public StringStore(SharedPreferences preferences, String key, String defaultValue) {
            this.preferences = preferences;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        // Writes only when the stored value changes.
        public void setValue(String value) {
            MethodTrace.enter(66794);
            // TextUtils.equals treats two nulls as equal. Setting null while nothing is stored and
            // the default is null therefore writes nothing.
            if (TextUtils.equals(value, getValue())) {
                MethodTrace.exit(66794);
                return;
            }
            // apply updates the in-memory value at once and writes to disk in the background.
            // Putting null removes the key, after which getValue returns defaultValue.
            this.preferences.edit().putString(this.key, value).apply();
            MethodTrace.exit(66794);
        }

        public String getValue() {
            MethodTrace.enter(66795);
            // Returns defaultValue when the key is absent.
            String string = this.preferences.getString(this.key, this.defaultValue);
            MethodTrace.exit(66795);
            return string;
        }

        @Override
        public String toString() {
            MethodTrace.enter(66797);
            String str = "StringStore{defaultValue='" + this.defaultValue + '\'' + ", pref=" + this.preferences + ", key='" + this.key + '\'' + '}';
            MethodTrace.exit(66797);
            return str;
        }
    }

    public static class LongStore {
        final SharedPreferences preferences;
        final String key;
        final long defaultValue;

        public LongStore(SharedPreferences preferences, String key, long defaultValue) {
            this.preferences = preferences;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        // Writes only when the stored value changes.
        public void setValue(long value) {
            MethodTrace.enter(66509);
            // Comparing with getValue means that setting the default on an absent key writes
            // nothing, e.g. with default 0, setValue(0) leaves the key absent.
            if (value == getValue()) {
                MethodTrace.exit(66509);
                return;
            }
            this.preferences.edit().putLong(this.key, value).apply();
            MethodTrace.exit(66509);
        }

        public long getValue() {
            MethodTrace.enter(66510);
            // Throws ClassCastException if the key already holds a value of another type.
            long value = this.preferences.getLong(this.key, this.defaultValue);
            MethodTrace.exit(66510);
            return value;
        }

        @Override
        public String toString() {
            MethodTrace.enter(66514);
            String str = "LongStore{defaultValue=" + this.defaultValue + ", pref=" + this.preferences + ", key='" + this.key + '\'' + '}';
            MethodTrace.exit(66514);
            return str;
        }
    }
}
