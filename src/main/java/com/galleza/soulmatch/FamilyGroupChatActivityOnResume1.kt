package com.galleza.soulmatch

import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ResumeProcessor

private class FamilyGroupChatActivityOnResume1 : suspend (ResumeProcessor) -> Any? {

    override suspend fun invoke(processor: ResumeProcessor): Any? {
        MethodTracer.enter(2886)
        // Result is held so the tracer exit runs before it is returned.
        val result = processor.process()
        MethodTracer.exit(2886)
        return result
    }
}
