/*
 * Wraps Android SharedPreferences for typed and JSON-encoded settings. The static methods share
 * one preferences file named "PreferenceStore", fetched lazily through preferencesSupplier.
 * intStore, booleanStore and stringStore each bind that file to one key and a default, and get and
 * put round-trip objects through JsonUtils. On the instance side, a singleton over the same file
 * queues putString values in one shared editor until commit() writes them. A public constructor
 * instead opens any named file, and its putValue and removeValue commit at once.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.guava.Suppliers;

public class PreferenceStore {
    /**
     * Memoized, so the file is looked up on the first get() and not while the class initializes.
     * The static methods, the store classes and the singleton all read through it.
     */
    public static final Supplier<SharedPreferences> preferencesSupplier;

    static {
        MethodTrace.enter(43937);
        preferencesSupplier = Suppliers.memoize(new Supplier<SharedPreferences>() {
            public SharedPreferences createPreferences() {
                MethodTrace.enter(42718);
                // Mode 0 is Context.MODE_PRIVATE. ContextHolder must already hold a context when
                // the first get() runs.
                SharedPreferences sharedPreferences = ContextHolder.getContext().getSharedPreferences("PreferenceStore", 0);
                MethodTrace.exit(42718);
                return sharedPreferences;
            }

            @Override
            public SharedPreferences get() {
                MethodTrace.enter(42719);
                SharedPreferences preferences = createPreferences();
                MethodTrace.exit(42719);
                return preferences;
            }
        });
        MethodTrace.exit(43937);
    }

    /**
     * Each call wraps the same shared file, so two stores made with the same key read and write
     * one value.
     */
    public static IntStore intStore(String key, int defaultValue) {
        MethodTrace.enter(43930);
        IntStore intStore = new IntStore(preferencesSupplier.get(), key, defaultValue);
        MethodTrace.exit(43930);
        return intStore;
    }

    public static BooleanStore booleanStore(String key, boolean defaultValue) {
        MethodTrace.enter(43933);
        BooleanStore booleanStore = new BooleanStore(preferencesSupplier.get(), key, defaultValue);
        MethodTrace.exit(43933);
        return booleanStore;
    }

    public static StringStore stringStore(String key, String defaultValue) {
        MethodTrace.enter(43934);
        StringStore stringStore = new StringStore(preferencesSupplier.get(), key, defaultValue);
        MethodTrace.exit(43934);
        return stringStore;
    }

    /** Key of the stored login result. */
    public static String getLoginResultKey() {
        return "login_result";
    }

    /** Key of the stored login type. */
    public static String getLoginTypeKey() {
        return "login_type";
    }

    /** Reads the object stored as JSON under key; null when absent. */
    public static <T> T get(String key, Class<T> cls) {
        return JsonUtils.fromJson(preferencesSupplier.get().getString(key, null), cls);
    }

    /** Stores the object under key as JSON. */
    public static void put(String key, Object value) {
        // apply() writes to disk in the background, while readers of this SharedPreferences see
        // the new value at once.
        preferencesSupplier.get().edit().putString(key, JsonUtils.toJson(value)).apply();
    }

    public static void remove(String key) {
        preferencesSupplier.get().edit().remove(key).apply();
    }

    /**
     * Binds one key of a SharedPreferences to a default. Nothing is cached, so each getValue reads
     * the currently stored value.
     */
    public static class StringStore {
        final String defaultValue;
        final String key;
        final SharedPreferences preferences;

        public StringStore(SharedPreferences pref, String key, String defaultValue) {
            this.preferences = pref;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public void setValue(String value) {
            MethodTrace.enter(43822);
            // TextUtils.equals counts two nulls as equal. Setting the value getValue already
            // returns, whether stored or the default, therefore skips the write.
            if (TextUtils.equals(value, getValue())) {
                MethodTrace.exit(43822);
                return;
            }
            this.preferences.edit().putString(this.key, value).apply();
            MethodTrace.exit(43822);
        }

        public String getValue() {
            MethodTrace.enter(43825);
            String string = this.preferences.getString(this.key, this.defaultValue);
            MethodTrace.exit(43825);
            return string;
        }

        public void remove() {
            MethodTrace.enter(43828);
            this.preferences.edit().remove(this.key).apply();
            MethodTrace.exit(43828);
        }

        @Override
        public String toString() {
            MethodTrace.enter(43831);
            String str = "StringStore{defaultValue='" + this.defaultValue + '\'' + ", pref=" + this.preferences + ", key='" + this.key + '\'' + '}';
            MethodTrace.exit(43831);
            return str;
        }
    }

    /**
     * Same key-and-default binding as StringStore, but for int values, and with no remove method.
     */
    public static class IntStore {
        final int defaultValue;
        final String key;
        final SharedPreferences preferences;

        public IntStore(SharedPreferences pref, String key, int defaultValue) {
            this.preferences = pref;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public void setValue(int value) {
            MethodTrace.enter(43013);
            // The comparison goes against getValue, which falls back to the default. On a fresh
            // file, intStore("count", 0).setValue(0) sees 0 == 0 and writes nothing, so the key
            // stays absent until a different value is set.
            if (value == getValue()) {
                MethodTrace.exit(43013);
                return;
            }
            this.preferences.edit().putInt(this.key, value).apply();
            MethodTrace.exit(43013);
        }

        public int getValue() {
            MethodTrace.enter(43015);
            int i = this.preferences.getInt(this.key, this.defaultValue);
            MethodTrace.exit(43015);
            return i;
        }

        @Override
        public String toString() {
            MethodTrace.enter(43017);
            String str = "IntStore{defaultValue=" + this.defaultValue + ", pref=" + this.preferences + ", key='" + this.key + '\'' + '}';
            MethodTrace.exit(43017);
            return str;
        }
    }

    public static class BooleanStore {
        final boolean defaultValue;
        final String key;
        final SharedPreferences preferences;

        public BooleanStore(SharedPreferences pref, String key, boolean defaultValue) {
            this.preferences = pref;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public void setValue(boolean value) {
            MethodTrace.enter(42756);
            // As with IntStore, setting the default on an absent key writes nothing, so getBoolean
            // with another default would still see that other default.
            if (value == getValue()) {
                MethodTrace.exit(42756);
                return;
            }
            this.preferences.edit().putBoolean(this.key, value).apply();
            MethodTrace.exit(42756);
        }

        public boolean getValue() {
            MethodTrace.enter(42757);
            boolean value = this.preferences.getBoolean(this.key, this.defaultValue);
            MethodTrace.exit(42757);
            return value;
        }

        @Override
        public String toString() {
            MethodTrace.enter(42760);
            String str = "BooleanStore{defaultValue=" + this.defaultValue + ", pref=" + this.preferences + ", key='" + this.key + '\'' + '}';
            MethodTrace.exit(42760);
            return str;
        }
    }

    /**
     * Set by both constructors: the singleton gets the shared file, and the public constructor
     * gets a file of the given name.
     */
    protected SharedPreferences preferences;
    /**
     * Holds pending edits from putString. It is created lazily, dropped by commit(), and guarded
     * by this instance's lock.
     */
    private SharedPreferences.Editor editor;

    /**
     * volatile so that a thread passing the unlocked check in getInstance sees a fully built
     * store.
     */
    private static volatile PreferenceStore instance;

    private PreferenceStore() {
        preferences = preferencesSupplier.get();
    }

    /**
     * The store over the shared "PreferenceStore" file. put* calls are kept until commit().
     */
    public static PreferenceStore getInstance() {
        // The first check skips the lock once the instance exists. The second, under the lock,
        // stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    /** The shared store; the context is not needed (FeatureBadge's form). */
    public static PreferenceStore getInstance(Context context) {
        return getInstance();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /** Written at once, unlike put* values that wait for commit(). */
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public synchronized void putString(String key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        // Until commit(), getString on this store still returns the old value, since the editor's
        // changes are not yet applied to the SharedPreferences.
        editor.putString(key, value);
    }

    /**
     * Writes the values put since the last commit; blocks until they are on disk.
     */
    public synchronized void commit() {
        if (editor != null) {
            // commit() runs on the calling thread and its boolean result is ignored. The editor is
            // dropped either way, so the next putString starts a fresh batch.
            editor.commit();
            editor = null;
        }
    }

    /**
     * Opens its own named file, separate from the singleton's. Its editor field starts empty, so
     * putString and commit batch against this file too.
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
            // Commits synchronously, returning true only when the value was written to persistent
            // storage.
            return editor.putString(key, value).commit();
        }

        return false;
    }

    public String getValue(String key) {
        if (null != preferences) {
            // An absent key yields the empty string rather than null, and so does an unset
            // preferences field.
            return preferences.getString(key, "");
        } else {
            return "";
        }
    }

    public boolean removeValue(String key) {
        // Removal is committed synchronously and its success returned. Removing a key that is not
        // stored still runs a commit.
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            return editor.remove(key).commit();
        }
        return false;
    }
}
