/*
 * Turns the seek bar position into a 0-to-1 fraction and passes it to the video manager as
 * face-reshape parameter 0 on every progress change.
 */
package com.galleza.soulmatch.link

import android.widget.SeekBar

class FaceReshapeSeekListener(
    private val setup: BeautySettingsSetup
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // For example, progress 25 with max 50 gives 0.5.
        val value: Float = progress.toFloat() / seekBar.max
        setup.activity.videoManager?.setParamFaceReshape(0, value)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
