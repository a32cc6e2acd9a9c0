/*
 * Fills the three red-packet rain image views from bitmaps held by the activity. Any bitmap that
 * is still null is replaced by a bundled drawable. Each view is decided on its own, so loaded and
 * default images can appear side by side.
 */
package com.galleza.soulmatch.link

import android.widget.ImageView
import com.galleza.soulmatch.R
import com.galleza.windmoon.AppLog as Console
import com.galleza.windmoon.MethodTrace

internal class RedPacketBitmapCoroutine(
    private val activity: VideoLinkOne2OneActivity
) {

    /**
     * This method touches views directly, so it has to be called on the main thread.
     */
    fun run() {
        MethodTrace.enter(14690)
        // All three bitmap references are logged before being applied, which shows which views
        // will fall back to defaults.
        Console.log("rain bitmap load success, superPacketBitmap = ${activity.superPacketBitmap}, " +
                "topRainFGBitmap = ${activity.topRainFGBitmap}, topRainTipsitmap = ${activity.topRainTipsBitmap}")
        activity.apply {
            if (superPacketBitmap != null) {
                findViewById<ImageView>(R.id.centerSuperPacket).setImageBitmap(superPacketBitmap)
            } else {
                findViewById<ImageView>(R.id.centerSuperPacket).setImageResource(R.drawable.icon_rain_super_packet)
            }
            if (topRainFGBitmap != null) {
                findViewById<ImageView>(R.id.topRainFG).setImageBitmap(topRainFGBitmap)
            } else {
                findViewById<ImageView>(R.id.topRainFG).setImageResource(R.drawable.icon_rain_top_bg)
            }
            if (topRainTipsBitmap != null) {
                findViewById<ImageView>(R.id.topRainTips).setImageBitmap(topRainTipsBitmap)
            } else {
                findViewById<ImageView>(R.id.topRainTips).setImageResource(R.drawable.icon_rain_tips)
            }
        }
        MethodTrace.exit(14690)
    }
}
