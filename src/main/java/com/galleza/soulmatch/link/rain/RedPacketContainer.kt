/*
 * Inflates red_packet_container_layout into itself and keeps the RedPacketView found in it.
 */
package com.galleza.soulmatch.link.rain

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTracer

class RedPacketContainer(val ctx: Context, attributeSet: AttributeSet) : ConstraintLayout(ctx, attributeSet) {

    /**
     * Set in init after inflation, so callers can reach the child view directly.
     */
    var redPacketView: RedPacketView
    private val tipsText = "达到通话时长就可以开启红包雨功能哦～"

    init {
        MethodTracer.enter(13933)
        // Passing this as the root attaches the layout's children, which findViewById then needs.
        inflate(ctx, R.layout.red_packet_container_layout, this)
        redPacketView = findViewById(R.id.redPacketView)
        MethodTracer.exit(13933)
    }

}
