/*
 * Styles a send TextView as a function object: white text, the post button background, 18 by 4 dp
 * padding, centred text and a send click listener.
 */
package com.galleza.soulmatch

import android.view.Gravity
import android.widget.TextView
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.installAccessibilityClick

internal class SendButtonStyler(val dialog: TimelinePostDialog) : (TextView) -> Unit {

    override fun invoke(sendBtn: TextView) {
        MethodTracer.enter(18176)
        sendBtn.setTextColor(sendBtn.resources.getColor(R.color.inke_color_white))
        sendBtn.setBackgroundResource(R.drawable.selector_post_btn_bg)
        val dp2pxH = dpToPx(18)
        val dp2pxV = dpToPx(4)
        sendBtn.setPadding(dp2pxH, dp2pxV, dp2pxH, dp2pxV)
        sendBtn.gravity = Gravity.CENTER
        sendBtn.installAccessibilityClick()
        // The listener gets this styler, and through it the dialog it later posts from.
        sendBtn.setOnClickListener(SendClickListener(this))
        MethodTracer.exit(18176)
    }
}
