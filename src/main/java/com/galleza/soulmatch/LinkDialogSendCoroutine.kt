package com.galleza.soulmatch

import com.galleza.windmoon.BehaviorTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * type 0 reports an audio-chat click, 1 a video-chat click; any other value reports nothing.
 */
fun CoroutineScope.sendLinkDialog(param: MiddleGroundParam, type: Int) {
    // Report the click for the given type; failures are ignored
    if (type == 0) {
        try {
            // The catch also covers a failing BehaviorTracker call, so the launch below still runs.
            BehaviorTracker.clickAudioChat(
                    param.sceneId,
                    param.itemId,
                    param.position,
                    param.behaviorValue,
                    param.token,
                    param.expr)
        } catch (e: Exception) {

        }
    } else if (type == 1) {
        try {
            BehaviorTracker.clickVideoChat(
                    param.sceneId,
                    param.itemId,
                    param.position,
                    param.behaviorValue,
                    param.token,
                    param.expr)
        } catch (e: Exception) {

        }
    }

    // Switches back to the main thread; nothing runs there
    launch(Dispatchers.Main) {
    }
}
