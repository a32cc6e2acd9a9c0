/*
 * Builds a LinkVideoView for the activity and wires its two callbacks. Surface availability is
 * forwarded to the activity's player, and bring-to-front does nothing.
 */
package com.galleza.soulmatch.link

import com.galleza.soulmatch.link.view.LinkVideoView
import com.galleza.windmoon.MethodTrace

internal class LinkVideoViewFactory(val activity: VideoLinkOne2OneActivity): () -> LinkVideoView {
    override fun invoke(): LinkVideoView {
        MethodTrace.enter(14645)
        MethodTrace.enter(14646)
        val view = LinkVideoView(activity).apply {
            // The callback keeps this factory, and through it the activity, for later surface
            // calls.
            availableCallback = AvailableSurfaceCallback(this@LinkVideoViewFactory)
            bring2FrontCallback = BringToFrontCallback
        }
        MethodTrace.exit(14646)
        MethodTrace.exit(14645)
        return view
    }
}
