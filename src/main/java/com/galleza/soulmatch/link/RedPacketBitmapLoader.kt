/*
 * Decodes the three rain-effect images, each scaled to the current width and height of the
 * ImageView that shows it, and stores them on the activity. It then launches a main-thread
 * coroutine on the given scope that puts each stored bitmap into its view. The sizes are read when
 * load is called, so they are whatever the views measure at that moment.
 */
package com.galleza.soulmatch.link

import android.widget.ImageView
import com.galleza.soulmatch.R
import com.galleza.windmoon.BitmapHelper.decodeResourceScaled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RedPacketBitmapLoader(private val scope: CoroutineScope, private val activity: VideoLinkOne2OneActivity) {
    fun load() {
        // The decodes run in order on the calling thread; if one throws, it and all later ones are
        // skipped, and each skipped field keeps the value it already had.
        try {
            activity.superPacketBitmap = decodeResourceScaled(
                activity.resources,
                R.drawable.icon_rain_super_packet,
                activity.findViewById<ImageView>(R.id.centerSuperPacket).width,
                activity.findViewById<ImageView>(R.id.centerSuperPacket).height
            )
            activity.topRainFGBitmap = decodeResourceScaled(
                activity.resources,
                R.drawable.icon_rain_top_bg,
                activity.findViewById<ImageView>(R.id.topRainFG).width,
                activity.findViewById<ImageView>(R.id.topRainFG).height
            )
            activity.topRainTipsBitmap = decodeResourceScaled(
                activity.resources,
                R.drawable.icon_rain_tips,
                activity.findViewById<ImageView>(R.id.topRainTips).width,
                activity.findViewById<ImageView>(R.id.topRainTips).height
            )
        } catch (ignored: Exception) {
            // A failed decode leaves the remaining bitmaps unset.
        }
        // The view update is launched even after a failed decode, and it runs on Main because
        // ImageView changes belong on the UI thread.
        scope.launch(Dispatchers.Main) {
            activity.superPacketBitmap?.let {
                activity.findViewById<ImageView>(R.id.centerSuperPacket).setImageBitmap(
                    it
                )
            }
            // A bitmap that is still null leaves its view's current image unchanged.
            activity.topRainFGBitmap?.let { activity.findViewById<ImageView>(R.id.topRainFG).setImageBitmap(it) }
            activity.topRainTipsBitmap?.let {
                activity.findViewById<ImageView>(R.id.topRainTips).setImageBitmap(
                    it
                )
            }
        }
    }
}
