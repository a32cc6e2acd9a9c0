/*
 * Wraps image content for sending: invoking it returns the stored object unchanged, paired with a
 * true flag, and does no other work.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.IMImageContentExt
import com.galleza.soulmatch.bean.base.IMSendContent

class ImageContentSupplier(private val contentImage : IMImageContentExt) : () -> Pair<Boolean, IMSendContent> {
    override fun invoke(): Pair<Boolean, IMSendContent> {
        MethodTrace.enter(20723)
        val pair = true to contentImage
        MethodTrace.exit(20723)
        return pair
    }
}
