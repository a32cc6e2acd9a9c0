/*
 * Gives static access to application strings and the context through GlobalContext; getString and
 * getString3 return the same string.
 */
package com.galleza.windmoon

import android.content.Context

/** Application resources: strings (GlobalContext); gift pictures in GiftConfig.kt. */
object ResourceHelper {
    @JvmStatic fun getString(resId: Int): String = GlobalContext.getString(resId)
    @JvmStatic fun getString3(resId: Int): String = GlobalContext.getString(resId)
    @JvmStatic fun getAppContext(): Context = GlobalContext.getContext()
}

typealias ResHelper = ResourceHelper
