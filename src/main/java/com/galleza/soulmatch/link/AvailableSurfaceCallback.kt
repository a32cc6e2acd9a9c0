/*
 * Hands a surface from the video view to the activity's player as its display target.
 */
package com.galleza.soulmatch.link

import android.view.Surface
import com.galleza.windmoon.MethodTrace

internal class AvailableSurfaceCallback(private val factory: LinkVideoViewFactory): (Surface?) -> Unit {
    override fun invoke(surface: Surface?) {
        MethodTrace.enter(13856)
        MethodTrace.enter(13858)
        // A null surface is passed on unchanged, and nothing happens while the activity has no
        // player.
        factory.activity.player?.setDisplay(surface)
        MethodTrace.exit(13858)
        MethodTrace.exit(13856)
    }
}
