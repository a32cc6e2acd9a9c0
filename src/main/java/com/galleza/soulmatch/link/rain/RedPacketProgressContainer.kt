/*
 * Inflates red_packet_progress_container_layout and passes its calls to the RedPacketProgressView
 * inside it. Each call looks that view up by id again rather than keeping a reference.
 */
package com.galleza.soulmatch.link.rain

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTracer

class RedPacketProgressContainer(val ctx: Context, attributeSet: AttributeSet) : ConstraintLayout(ctx, attributeSet) {

    init {
        MethodTracer.enter(13970)
        inflate(ctx, R.layout.red_packet_progress_container_layout, this)
        MethodTracer.exit(13970)
    }

    /**
     * The listener may be null; the duration and listener are handed unchanged to the view's
     * start.
     */
    fun startProgress(duration: Long, listener: RedPacketProgressView.OnProgressFinishListener?) {
        MethodTracer.enter(13967)
        with(findViewById<RedPacketProgressView>(R.id.redPacketProgressView)) {
            this.start(duration, listener)
        }
        MethodTracer.exit(13967)
    }

    /** Counts down the [seconds] before the next rain; nothing follows when it ends. */
    fun startCountdown(seconds: Int) {
        // Converts seconds to milliseconds, e.g. 5 becomes 5000, and passes no listener.
        startProgress(seconds * 1000L, null)
    }

    /**
     * Passes the value straight to the child view's setProgress without changing it.
     */
    fun setProgress(duration: Long) {
        MethodTracer.enter(13968)
        with(findViewById<RedPacketProgressView>(R.id.redPacketProgressView)) {
            this.setProgress(duration)
        }
        MethodTracer.exit(13968)
    }

}
