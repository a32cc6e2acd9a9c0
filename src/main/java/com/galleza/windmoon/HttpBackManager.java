/*
 * Persists a list of backup HTTP URIs in a private SharedPreferences file and hands back one of
 * them at random. setBackupUris joins the non-empty URIs into a comma-separated string, and
 * BackupUriStore writes it and caches the parsed array. getBackupUri reads from that cache,
 * falling back to the stored string, which persists across restarts. The single static store is
 * built on first use of the class, using the context ContextHolder returns at that moment.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Random;

/**
 * http备份地址
 */
public class HttpBackManager {
    private static final BackupUriStore store;
    private static final Random random;

    static {
        MethodTrace.enter(42423);
        store = new BackupUriStore(ContextHolder.getContext(), "httpBack", "single_backup_uri");
        random = new Random();
        MethodTrace.exit(42423);
    }

    public static void setBackupUris(String[] uris) {
        MethodTrace.enter(42419);
        // A null or empty array leaves the stored list as it was.
        if (uris == null || uris.length < 1) {
            MethodTrace.exit(42419);
            return;
        }
        LogUtil.log("HttpBackManager", "HttpBackManager set -> " + Arrays.toString(uris));
        store.save(uris);
        MethodTrace.exit(42419);
    }

    public static String getBackupUri() {
        MethodTrace.enter(42420);
        String[] uris = store.loadUris();
        if (uris == null || uris.length < 1) {
            MethodTrace.exit(42420);
            return null;
        }
        // Uniform pick: with three stored URIs, nextInt(3) yields index 0, 1 or 2.
        String randomUri = uris[random.nextInt(uris.length)];
        LogUtil.log("HttpBackManager", "HttpBackManager get -> " + randomUri);
        MethodTrace.exit(42420);
        return randomUri;
    }

    static class BackupUriStore {
        /**
         * Null until a save or the first successful load fills it; once set, loadUris never reads
         * preferences again.
         */
        private volatile String[] cachedUris;
        private SharedPreferences prefs;
        private String key;
        
        public BackupUriStore(Context context, String name, String key) {
            MethodTrace.enter(42410);
            // Mode 0 is Context.MODE_PRIVATE.
            this.prefs = context.getSharedPreferences(name, 0);
            this.key = key;
            MethodTrace.exit(42410);
        }
        
        public void save(String[] uris) {
            MethodTrace.enter(42412);
            StringBuilder builder = new StringBuilder();
            // Empty entries are skipped and each kept URI gets a trailing comma, e.g. {"a", "",
            // "b"} becomes "a,b,", which String.split turns back into {"a", "b"} because trailing
            // empty strings are dropped.
            for (String uri : uris) {
                if (!TextUtils.isEmpty(uri)) {
                    builder.append(uri);
                    builder.append(",");
                }
            }
            String josnUris = builder.toString();

            // If every entry was empty, nothing is written and the old list stays.
            if (TextUtils.isEmpty(josnUris)) {
                MethodTrace.exit(42412);
                return;
            }
            // An unchanged string skips both the write and the cache update.
            if (prefs.getString(key, "").equals(josnUris)) {
                MethodTrace.exit(42412);
                return;
            }

            // apply() writes in the background; the cache is set right after so later loadUris
            // calls see the new list at once.
            prefs.edit().putString(key, josnUris).apply();
            synchronized (this) {
                this.cachedUris = josnUris.split(",");
            }
            MethodTrace.exit(42412);
        }

        /**
         * Returns the cached array itself, shared by all callers; otherwise it parses the stored
         * string and caches it unless another thread cached an array first, in which case that
         * array is returned instead.
         */
        public String[] loadUris() {
            MethodTrace.enter(42414);
            synchronized (this) {
                if (cachedUris != null) {
                    String[] cached = this.cachedUris;
                    MethodTrace.exit(42414);
                    return cached;
                }
            }

            String jsonUris = prefs.getString(key, null);
            if (TextUtils.isEmpty(jsonUris)) {
                MethodTrace.exit(42414);
                return null;
            }
            String[] uris = jsonUris.split(",");
            synchronized (this) {
                if (this.cachedUris != null) {
                    uris = this.cachedUris;
                } else {
                    this.cachedUris = uris;
                }
            }
            MethodTrace.exit(42414);
            return uris;
        }
    }
}
