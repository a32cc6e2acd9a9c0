package com.galleza.windmoon

/** Application strings by resource id (GlobalContext). */
object ResUtils {
    @JvmStatic fun getString(resId: Int): String = GlobalContext.getString(resId)
}

typealias ResUtil = ResUtils
