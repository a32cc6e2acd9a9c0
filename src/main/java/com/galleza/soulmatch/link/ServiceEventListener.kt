/*
 * Shared listener for video events. It only writes the event code to the app log and changes no
 * state.
 */
package com.galleza.soulmatch.link

import com.galleza.windmoon.AppLog as Console
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.formatLogMessage
import com.quavatro.meelivevideo.VideoEvent

internal object ServiceEventListener: VideoEvent.EventListener {
    override fun onVideoEvent(event: Int) {
        MethodTrace.enter(13587)
        Console.log("Drawer.onVideoEvent():$event".formatLogMessage())
        MethodTrace.exit(13587)
    }
}
