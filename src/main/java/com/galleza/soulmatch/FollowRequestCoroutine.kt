/*
 * Reports a say-hello event for the timeline post's author through BehaviorTracker, using the
 * scene, item, position, token and expr carried by the MiddleGroundParam. The author's uid is
 * first turned into peer-id JSON. After that, a coroutine is launched in the supplied scope on the
 * main dispatcher.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.BehaviorTracker
import com.galleza.windmoon.toPeerIdJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FollowRequestCoroutine(private val scope: CoroutineScope, private val param: MiddleGroundParam,
                             private val owner: TimelinePostActivity.FollowObserver) {

    fun run() {
        MethodTrace.enter(8173)
        // An exception from building the JSON or from the tracker call is caught here, so it does
        // not stop the launch below or the trace exit.
        try {
            val sayHelloJson = TimelinePostActivity.getBean(owner.host.activity).uid.toPeerIdJson()
            BehaviorTracker.sayHello(param.sceneId, param.itemId, param.position, sayHelloJson,
                    param.token, param.expr)
        } catch (e: Exception) {
            // Failures are ignored
        }
        scope.launch(Dispatchers.Main) {
            MethodTrace.enter(22767)
            MethodTrace.exit(22767)
        }
        MethodTrace.exit(8173)
    }
}
