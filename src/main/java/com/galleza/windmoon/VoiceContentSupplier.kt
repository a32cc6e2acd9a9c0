/*
 * Wraps voice content for sending: invoking it returns the stored object unchanged, paired with a
 * true flag, and does no other work.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.IMVoiceContentExt
import com.galleza.soulmatch.bean.base.IMSendContent

class VoiceContentSupplier(private val contentVoice: IMVoiceContentExt)  : () -> Pair<Boolean, IMSendContent> {
    override fun invoke(): Pair<Boolean, IMSendContent> {
        MethodTrace.enter(20964)
        val pair = true to contentVoice
        MethodTrace.exit(20964)
        return pair

    }
}
