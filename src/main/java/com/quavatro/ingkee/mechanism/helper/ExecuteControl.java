/*
 * Counts how often a string key has run and answers whether it may run again under a limit, with
 * three storage lifetimes chosen through LifeSpan. ProcessLifeCycle keeps counts in an in-memory
 * map that ends with the process. SameAppVersion stores them in a private SharedPreferences file
 * under a digest of the key plus the client version. Forever stores them in a second file under a
 * digest of the key alone. ExecuteControl itself just groups an action, a limit, a key and a
 * lifetime.
 */
package com.quavatro.ingkee.mechanism.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.galleza.windmoon.AppContext;
import com.quavatro.ingkee.base.utils.digest.DigestUtils;
import com.quavatro.ingkee.mechanism.config.InkeConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 执行控制
 */

public class ExecuteControl {
    public Runnable action;
    public int maxTimes;
    public String key;
    public LifeSpan span;

    /**
     * 执行控制的Key生命周期
     */
    public enum LifeSpan {
        /**
         * 进程存活级别
         */
        ProcessLifeCycle {
            // Per-key counts for this process, guarded by this enum constant's monitor in all
            // three methods; getExecuteTimes re-enters the same lock when the other two call it.
            private final Map<String, Integer> executeFlags = new HashMap<>();

            @Override
            boolean canExecute(String key, int maxTimes) {
                synchronized (this) {
                    // A key never incremented reads as 0. So with maxTimes 3 this passes at counts
                    // 0, 1 and 2 and fails from 3 on, and a maxTimes of 0 or less never passes.
                    return getExecuteTimes(key) < maxTimes;
                }
            }

            @Override
            void incExecuteTimes(String key) {
                synchronized (this) {
                    executeFlags.put(key, getExecuteTimes(key) + 1);
                }
            }

            @Override
            int getExecuteTimes(String key) {
                synchronized (this) {
                    return executeFlags.containsKey(key) ? executeFlags.get(key) : 0;
                }
            }
        },

        /**
         * 相同的应用版本级别
         */
        SameAppVersion {
            // Opened when LifeSpan is first initialized, so AppContext.getContext() must already
            // return a context by then.
            private final SharedPreferences prefs = AppContext.getContext().getSharedPreferences("ExecuteControl.LifeSpan.AppVersion", Context.MODE_PRIVATE);

            @Override
            boolean canExecute(String key, int maxTimes) {
                return getExecuteTimes(key) < maxTimes;
            }

            @Override
            void incExecuteTimes(String key) {
                prefs.edit().putInt(transKey(key), getExecuteTimes(key) + 1).apply();
            }

            @Override
            int getExecuteTimes(String key) {
                return prefs.getInt(transKey(key), 0);
            }

            String transKey(String key) {
                // Mixing in the client version gives each app version a different stored key, so
                // counts start again at 0 after the version changes.
                return DigestUtils.md5Hex(key + "-" + InkeConfig.getClientVersion());
            }
        },
        /**
         * 永久级别
         */
        Forever {
            private final SharedPreferences prefs = AppContext.getContext().getSharedPreferences("ExecuteControl.LifeSpan.Forever", Context.MODE_PRIVATE);

            @Override
            boolean canExecute(String key, int maxTimes) {
                return getExecuteTimes(key) < maxTimes;
            }

            @Override
            void incExecuteTimes(String key) {
                prefs.edit().putInt(transKey(key), getExecuteTimes(key) + 1).apply();
            }

            @Override
            int getExecuteTimes(String key) {
                return prefs.getInt(transKey(key), 0);
            }

            String transKey(String key) {
                // Without the version the stored key stays the same across upgrades, so counts
                // keep growing for the life of the preferences file.
                return DigestUtils.md5Hex(key);
            }
        };

        /**
         * 是否可以执行
         *
         * @param key      执行key
         * @param maxTimes 最大执行次数
         * @return 是否可以执行
         */
        abstract boolean canExecute(String key, int maxTimes);

        /**
         * 增加执行此数
         *
         * @param key 执行key.
         */
        abstract void incExecuteTimes(String key);

        /**
         * 获取执行次数
         *
         * @param key 执行key
         * @return 执行次数
         */
        abstract int getExecuteTimes(String key);
    }

    @Override
    public String toString() {
        return "ExecuteControl{" +
                "action=" + action +
                ", maxTimes=" + maxTimes +
                ", key='" + key + '\'' +
                ", span=" + span +
                '}';
    }
}
