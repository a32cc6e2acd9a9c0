/*
 * Wraps an emotion content as a send result that always pairs true with the content passed in.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.IMEmotionContentExt
import com.galleza.soulmatch.bean.base.IMSendContent
import com.galleza.windmoon.MethodTracer

internal class SendEmotionCallable internal constructor(val content: IMEmotionContentExt) : () -> Pair<Boolean, IMSendContent> {

    override fun invoke(): Pair<Boolean, IMSendContent> {
        MethodTracer.enter(22902)
        val pair = true to content
        MethodTracer.exit(22902)
        return pair
    }
}
