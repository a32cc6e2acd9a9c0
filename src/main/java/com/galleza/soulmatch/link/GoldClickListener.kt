package com.galleza.soulmatch.link

import android.view.View
import com.galleza.windmoon.ClickThrottle

/** The low-balance gold label opens the charge dialog. */
class GoldClickListener(private val activity: VideoLinkOne2OneActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (ClickThrottle.shouldThrottle(view)) return
        activity.showHighChargeDialog()
    }
}
