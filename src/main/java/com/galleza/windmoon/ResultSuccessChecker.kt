/*
 * Tests a message-list response for success: an errorCode of 0 counts as success, and any other
 * value, such as 1, counts as failure.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiV2MessageListBean

object ResultSuccessChecker : (ApiV2MessageListBean) -> Boolean {
    init {
        MethodTrace.enter(20835)
        MethodTrace.exit(20835)
    }

    override fun invoke(result: ApiV2MessageListBean): Boolean {
        MethodTrace.enter(20833)
        val success = result.errorCode == 0
        MethodTrace.exit(20833)
        return success
    }

}
