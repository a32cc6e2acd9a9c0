/*
 * Forwards context, application, resources, package manager and string lookups to GlobalContext on
 * each call; AlipayInstalledHandler reaches the package manager here through getPackageManager2.
 */
package com.galleza.windmoon

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources

/** The application context and its resources, as held by [GlobalContext]. */
object AppGlobals {
    /**
     * JvmName keeps the Java getter context() from clashing with the JvmStatic getContext() below.
     */
    val context: Context
        @JvmName("context") get() = GlobalContext.getContext()

    @JvmStatic
    fun getContext(): Context = GlobalContext.getContext()

    @JvmStatic
    fun getApplication(): Application = GlobalContext.getApplication()

    @JvmStatic
    fun getResources(): Resources = GlobalContext.getResources()

    @JvmStatic
    fun getPackageManager2(): PackageManager = GlobalContext.getPackageManager()

    @JvmStatic
    fun getString(resId: Int): String = GlobalContext.getString(resId)
}
