package com.galleza.windmoon

/** Application strings by resource id (GlobalContext). */
object ResourceUtil {
    @JvmStatic fun getString(resId: Int): String = GlobalContext.getString(resId)
}
