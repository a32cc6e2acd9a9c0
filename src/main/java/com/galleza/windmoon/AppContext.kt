/*
 * Exposes the application, its context and common lookups (package name, package manager,
 * resources, application info, debug flag, strings) as static calls, each reading GlobalContext
 * afresh on every call. Several members return the same thing under different names: context,
 * getContext, get and getInstance; getString and getString3.
 */
package com.galleza.windmoon

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources

/** The application context and its resources, as held by [GlobalContext]. */
object AppContext {
    /**
     * JvmName renames the Java getters to application() and context(), since their default names
     * would clash with the JvmStatic getApplication() and getContext() below.
     */
    val application: Application
        @JvmName("application") get() = GlobalContext.getApplication()

    val context: Context
        @JvmName("context") get() = GlobalContext.getContext()

    @JvmStatic
    fun getContext(): Context = GlobalContext.getContext()

    @JvmStatic
    fun get(): Context = GlobalContext.getContext()

    @JvmStatic
    fun getInstance(): Context = GlobalContext.getContext()

    @JvmStatic
    fun getApplication(): Application = GlobalContext.getApplication()

    @JvmStatic
    fun getPackageName(): String = GlobalContext.getPackageName()

    @JvmStatic
    fun getPackageManager2(): PackageManager = GlobalContext.getPackageManager()

    @JvmStatic
    fun getResources(): Resources = GlobalContext.getResources()

    @JvmStatic
    fun getApplicationInfo(): ApplicationInfo? = GlobalContext.getApplicationInfo()

    @JvmStatic
    fun isDebuggable(): Boolean = GlobalContext.isDebuggable()

    @JvmStatic
    fun getString(resId: Int): String = GlobalContext.getString(resId)

    @JvmStatic
    fun getString(resId: Int, vararg formatArgs: Any?): String = GlobalContext.getString(resId, *formatArgs)

    @JvmStatic
    fun getString3(resId: Int): String = GlobalContext.getString(resId)
}
