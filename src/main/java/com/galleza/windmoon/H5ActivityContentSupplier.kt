/*
 * Wraps H5 activity share content for sending: invoking it returns the stored object unchanged,
 * paired with a true flag, with no other work.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.IMH5ActivityShareContentExt
import com.galleza.soulmatch.bean.base.IMSendContent

class H5ActivityContentSupplier(private val contentH5Activity: IMH5ActivityShareContentExt) : () -> Pair<Boolean, IMSendContent> {
    override fun invoke(): Pair<Boolean, IMSendContent> {
        MethodTrace.enter(20789)
        val pair = true to contentH5Activity
        MethodTrace.exit(20789)
        return pair
    }
}
