/*
 * Wraps lucky voice content for sending: invoking it returns the stored object unchanged, paired
 * with a true flag, with no other work.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.IMVoiceContentExt
import com.galleza.soulmatch.bean.base.IMSendContent

class LuckyVoiceContentSupplier(private val contentLuckyVoice: IMVoiceContentExt) : () -> Pair<Boolean, IMSendContent> {
    override fun invoke(): Pair<Boolean, IMSendContent> {
        MethodTrace.enter(20946)
        val pair = true to contentLuckyVoice
        MethodTrace.exit(20946)
        return pair
    }
}
