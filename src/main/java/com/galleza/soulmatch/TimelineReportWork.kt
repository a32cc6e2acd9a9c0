/*
 * Reports a post click to the behavior service, dropping any exception so a failed report does not
 * stop the caller, then queues an empty traced block on the main dispatcher within the given
 * scope.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTracer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun TimelineReportWork(scope: CoroutineScope, param: MiddleGroundParam) {
    MethodTracer.enter(8358)
    try {
        reportPostBehavior(param, "click")
    } catch (ignored: Exception) {
    }
    // The launch is not joined, so this function returns while the main-thread block may still be
    // pending.
    scope.launch(Dispatchers.Main) {
        MethodTracer.enter(10192)
        MethodTracer.exit(10192)
    }
    MethodTracer.exit(8358)
}

/** Tells the recommendation service what the user did ([behaviorType]) with the post of [param]. */
fun reportPostBehavior(param: MiddleGroundParam, behaviorType: String) = MiddleGroundComponent.addBehaviors(
    true,
    MiddleGroundComponent.createBehaviorData(param.sceneId, behaviorType, param.behaviorValue, param.itemId, param.position, param.token, param.expr)
)
