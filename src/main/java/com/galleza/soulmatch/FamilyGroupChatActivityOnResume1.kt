/*
 * Suspending function object that asks the given family API service to check the chat group and
 * returns the untyped result.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.FamilyApiService

private class FamilyGroupChatActivityOnResume1 : suspend (FamilyApiService) -> Any? {

    override suspend fun invoke(processor: FamilyApiService): Any? {
        MethodTracer.enter(2886)
        val result = processor.checkChatGroup()
        MethodTracer.exit(2886)
        return result
    }
}
