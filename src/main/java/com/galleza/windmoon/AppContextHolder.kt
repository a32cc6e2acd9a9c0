/*
 * Static Java-callable shortcuts that forward to GlobalContext on each call for the context, the
 * application and resource strings; getString and getString3 do the same lookup.
 */
package com.galleza.windmoon

import android.app.Application
import android.content.Context

/** The application context, as held by [GlobalContext]. */
object AppContextHolder {
    @JvmStatic
    fun getContext(): Context = GlobalContext.getContext()

    @JvmStatic
    fun getApplication(): Application = GlobalContext.getApplication()

    @JvmStatic
    fun getString(resId: Int): String = GlobalContext.getString(resId)

    @JvmStatic
    fun getString3(resId: Int): String = GlobalContext.getString(resId)
}
