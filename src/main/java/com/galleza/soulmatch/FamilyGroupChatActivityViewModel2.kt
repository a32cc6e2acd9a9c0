/*
 * A no-argument function object that returns a new FamilyGroupChatActivityViewModelFactory on each
 * call, between tracer enter and exit calls.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ModelProvider

internal object FamilyGroupChatActivityViewModel2 : () -> ModelProvider.Factory {

    override fun invoke(): ModelProvider.Factory {
        MethodTracer.enter(22843)
        val factory = FamilyGroupChatActivityViewModelFactory()
        MethodTracer.exit(22843)
        return factory
    }
}
