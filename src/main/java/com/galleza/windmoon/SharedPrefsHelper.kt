/*
 * Wraps one private SharedPreferences file named by the constructor and picks the typed putter or
 * getter from the runtime type of the value passed in.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

internal class SharedPrefsHelper(sharedPreferenceName: String) {
    private val preferences: SharedPreferences = AppContext.getContext().getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE)

    @SuppressLint("ApplySharedPref")
    fun <T> putValue(key: String, commit: Boolean, value: T ) {
        MethodTracer.enter(25485)
        with(preferences.edit()) {
            when(value) {
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is String -> putString(key, value)
                is Set<*> -> putStringSet(key, value.filterIsInstance<String>().toCollection(LinkedHashSet()))
                else -> {
                    // Closes the tracer call before throwing, so enter and exit stay paired.
                    MethodTracer.exit(25485)
                    throw IllegalArgumentException("unsupported type of value")
                }
            }
            if (commit) {
                commit()
            } else {
                apply()
            }
        }
        MethodTracer.exit(25485)
    }

    /**
     * The default value's type picks the getter, and the result is cast to T without a check. If
     * the key holds a different type, SharedPreferences throws ClassCastException.
     */
    internal fun <T> getValue(key: String, value: T) : T {
        MethodTracer.enter(25494)
        val result: T = when(value) {
            is Long -> preferences.getLong(key, value) as T
            is Int -> preferences.getInt(key, value) as T
            is Boolean -> preferences.getBoolean(key, value) as T
            is Float -> preferences.getFloat(key, value) as T
            is String -> preferences.getString(key, value) as T
            is Set<*> -> preferences.getStringSet(key, value.filterIsInstance<String>().toCollection(LinkedHashSet())) as T
            else -> {
                // Closes the tracer call before throwing, so enter and exit stay paired.
                MethodTracer.exit(25494)
                throw IllegalArgumentException("unsupported type of value")
            }
        }
        MethodTracer.exit(25494)
        return result
    }
}
