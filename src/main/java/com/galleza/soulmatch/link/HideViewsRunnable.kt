/*
 * Hides the call-control views of the video link activity. It reaches the activity through the
 * factory that created this runnable.
 */
package com.galleza.soulmatch.link

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace

internal class HideViewsRunnable(
    private val factory: HideViewsTaskFactory
): Runnable {

    override fun run() {
        MethodTrace.enter(12665)
        factory.activity.apply {
            // Once the activity is finishing or destroyed, a late run returns without looking up
            // or changing any view.
            if (isFinishing || isDestroyed) {
                MethodTrace.exit(12665)
                return
            }
            findViewById<TextView>(R.id.link_switch_media_linking).visibility = View.GONE
            findViewById<TextView>(R.id.link_hangup).visibility = View.GONE
            findViewById<TextView>(R.id.link_switch_camera).visibility = View.GONE
            // The linking message stays visible when isLinkSucceeded reports success for
            // fromMatch. Otherwise it is hidden along with the other controls.
            if (!VideoLinkOne2OneActivity.isLinkSucceeded(fromMatch)){
                findViewById<TextView>(R.id.link_linking_message).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tvBeautySetting).visibility = View.GONE
            findViewById<ImageView>(R.id.ivGiftWallEntry).visibility = View.GONE
        }
        MethodTrace.exit(12665)
    }
}
