package com.galleza.windmoon

import android.text.style.ImageSpan
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson

/** View-holder helpers under an obfuscated name: dp, nick length, avatar, counts and image spans. */
object ViewHolderHelpers {
    fun `K0$XI`(dp: Int): Int = ScreenUtils.dpToPx(dp)
    fun dpToPx(dp: Int): Int = ScreenUtils.dpToPx(dp)
    fun kM(dp: Float): Float = dp * ScreenUtils.DENSITY
    fun kM(nick: String?): String = nick.ellipsizeWith()
    fun kM(url: String, size: Int): ImageSpan? = loadImageSpan(url, size)
    fun handleMessage(text: String?, max: Int): String = text.ellipsizeWith(max)
    fun handleMessage(view: SimpleDraweeView, url: String?, gender: Int, circle: Boolean = false) =
        view.avatar(url, gender, circle)
    fun getGson(): Gson = JsonUtils.getGson()

    /** Counts from 9999 on in units of ten thousand ("w"), capped at "9.9w+". */
    fun formatCount(count: Int): String = when {
        count < 9999 -> count.toString()
        count < 99999 -> "${count / 1000 / 10F}w"
        else -> "9.9w+"
    }
}
