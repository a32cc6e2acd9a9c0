package com.galleza.soulmatch

import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.Reporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun TimelineReportWork(scope: CoroutineScope, param: MiddleGroundParam) {
    MethodTracer.enter(8358)
    // Report failures are swallowed, so the launch below still runs and this function never
    // throws.
    try {
        Reporter.report(
            param.sceneId,
            param.itemId,
            param.position,
            param.behaviorValue,
            param.token,
            param.expr
        )
    } catch (ignored: Exception) {
    }
    // Launched in the caller's scope; this function returns without waiting for it.
    scope.launch(Dispatchers.Main) {
        MethodTracer.enter(10192)
        MethodTracer.exit(10192)
    }
    MethodTracer.exit(8358)
}
