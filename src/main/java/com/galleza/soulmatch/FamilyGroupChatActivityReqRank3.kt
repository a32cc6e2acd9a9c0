/*
 * Exception handler that ignores what it receives and does nothing beyond tracing.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTracer

private object FamilyGroupChatActivityReqRank3: (Exception) -> Unit {
    override fun invoke(it: Exception) {
        MethodTracer.enter(9141)
        MethodTracer.exit(9141)
    }
}
