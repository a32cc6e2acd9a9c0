package com.galleza.windmoon

import android.app.Application

/** What the app knows about its own build: name, debug flag, resources ([GlobalContext]). */
object AppEnv {
    /** The label the app is installed under. */
    val appName: String
        get() = GlobalContext.getApplicationInfo()?.loadLabel(GlobalContext.getPackageManager())?.toString().orEmpty()

    val debug: Boolean
        get() = GlobalContext.isDebuggable()

    @JvmStatic
    fun isDebuggable(): Boolean = GlobalContext.isDebuggable()

    @JvmStatic
    fun getApplication(): Application = GlobalContext.getApplication()

    @JvmStatic
    fun getString(resId: Int): String = GlobalContext.getString(resId)
}
