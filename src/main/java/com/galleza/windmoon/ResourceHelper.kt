package com.galleza.windmoon

import android.content.Context

/** Application resources: strings (GlobalContext) and gift pictures (GiftResourceManager). */
object ResourceHelper {
    @JvmStatic fun getString(resId: Int): String = GlobalContext.getString(resId)
    @JvmStatic fun getString3(resId: Int): String = GlobalContext.getString(resId)
    @JvmStatic fun getAppContext(): Context = GlobalContext.getContext()
    fun getGiftPic(giftId: Int): String = GiftResourceManager.getGiftPic(giftId)
}

typealias ResHelper = ResourceHelper
