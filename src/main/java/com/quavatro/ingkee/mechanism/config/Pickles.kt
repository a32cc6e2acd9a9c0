package com.quavatro.ingkee.mechanism.config

import android.content.Context
import android.content.SharedPreferences
import com.galleza.windmoon.GlobalContext

/** The app's default key-value store (a "pickle"), kept in private shared preferences. */
object Pickles {
    private val pickle by lazy {
        Pickle(GlobalContext.getContext().getSharedPreferences("default_pickle", Context.MODE_PRIVATE))
    }

    @JvmStatic
    fun getDefaultPickle(): Pickle = pickle
}

/** Values by key; each change is written in the background. */
class Pickle(private val preferences: SharedPreferences) {
    /** Stores a Boolean as a Boolean and anything else as its text. */
    fun put(key: String, value: Any) {
        val editor = preferences.edit()
        if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, value.toString())
        editor.apply()
    }

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    /** The stored value, or defaultValue when nothing is stored under key. */
    fun get(key: String, defaultValue: Any): Any = preferences.all[key] ?: defaultValue

    fun getString(key: String, defaultValue: String): String? = preferences.getString(key, defaultValue)

    fun contains(key: String): Boolean = preferences.contains(key)

    fun delete(key: String) = preferences.edit().remove(key).apply()
}
