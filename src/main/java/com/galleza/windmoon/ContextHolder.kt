package com.galleza.windmoon

import android.content.Context

/** The application context, as held by [GlobalContext]. */
object ContextHolder {
    @JvmStatic
    fun getContext(): Context = GlobalContext.getContext()

    @JvmStatic
    fun get(): Context = GlobalContext.getContext()

    @JvmStatic
    fun getString(resId: Int): String = GlobalContext.getString(resId)
}
