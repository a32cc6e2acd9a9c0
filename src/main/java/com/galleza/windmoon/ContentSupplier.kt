/*
 * Supplies send content as a pair whose flag is always true, substituting a new empty
 * IMSendContent when the wrapped content is null.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.base.IMSendContent

class ContentSupplier(private val content: IMSendContent?) : () -> Pair<Boolean, IMSendContent> {
    override fun invoke(): Pair<Boolean, IMSendContent> {
        MethodTrace.enter(20799)
        val pair = true to (content ?: IMSendContent())
        MethodTrace.exit(20799)
        return pair
    }
}
