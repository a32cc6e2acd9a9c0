/*
 * Reports an unsubscribe behavior to BehaviorTracker from the six fields of a recommendation
 * param. Any exception is swallowed, then an empty block is launched on the main dispatcher in the
 * receiving scope.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.BehaviorTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.reportSecondMiddleGround(param: MiddleGroundParam) {
    try {
        BehaviorTracker.unsubscribe(
                param.sceneId,
                param.itemId,
                param.position,
                param.behaviorValue,
                param.token,
                param.expr
        )
    } catch (e: Exception) {
        // ignored
    }
    launch(Dispatchers.Main) {}
}
