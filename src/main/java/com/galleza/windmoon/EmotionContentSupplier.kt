/*
 * Wraps emotion content for sending: invoking it returns the stored object unchanged, paired with
 * a true flag, and does no other work.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.IMEmotionContentExt
import com.galleza.soulmatch.bean.base.IMSendContent

class EmotionContentSupplier(private val contentEmotion : IMEmotionContentExt) : () -> Pair<Boolean, IMSendContent> {
    override fun invoke(): Pair<Boolean, IMSendContent> {
        MethodTrace.enter(20882)
        val pair = true to contentEmotion
        MethodTrace.exit(20882)
        return pair
    }
}
