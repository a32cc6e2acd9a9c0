/*
 * Binds a mutable property reference to one GiftPlayer so its giftView can be read and replaced
 * through get and set. Each access is bracketed by MethodTrace enter and exit calls, and set casts
 * its argument to GLTextureVideoView, so any other type fails.
 */
package com.galleza.soulmatch.view

import com.galleza.common.videogiftview.GLTextureVideoView
import com.galleza.windmoon.GiftPlayer
import com.galleza.windmoon.MethodTrace
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class CompleteLisGiftRef(view: GiftPlayer) : MutablePropertyReference0Impl(view, GiftPlayer::class.java, "giftView", "getGiftView()Lcom/galleza/common/videogiftview/GLTextureVideoView;", 0) {
    override fun get(): Any? {
        MethodTrace.enter(6803)
        var result =  (receiver as GiftPlayer).giftView
        MethodTrace.exit(6803)
        return result
    }

    override fun set(value: Any?) {
        MethodTrace.enter(6805)
        (receiver as GiftPlayer).giftView = value as GLTextureVideoView
        MethodTrace.exit(6805)
    }
}
