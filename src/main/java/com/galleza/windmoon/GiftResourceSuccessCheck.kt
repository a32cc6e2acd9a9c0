/*
 * Treats a gift resource response as successful only when its dmError is 0; any other code fails.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceGiftBean

object GiftResourceSuccessCheck : (ApiResourceGiftBean) -> Boolean {
    override fun invoke(bean: ApiResourceGiftBean): Boolean {
        Trace.enter(16546)
        val isSuccess = bean.dmError == 0
        Trace.exit(16546)
        return isSuccess
    }
}
