/*
 * Supplies text content paired with a true flag. It falls back to a new empty IMTextContentExt
 * when built with null, so the content is never null.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.IMTextContentExt
import com.galleza.soulmatch.bean.base.IMSendContent

class TextContentSupplier(private val contentText: IMTextContentExt?) : () -> Pair<Boolean, IMSendContent> {
    override fun invoke(): Pair<Boolean, IMSendContent> {
        MethodTrace.enter(20666)
        val pair = true to (contentText ?: IMTextContentExt())
        MethodTrace.exit(20666)
        return pair
    }
}
