/*
 * Turns the seek bar position into a 0-to-1 fraction and passes it to the video manager as beauty
 * parameter 3 on every progress change.
 */
package com.galleza.soulmatch.link

import android.widget.SeekBar

class BeautyLevelSeekListener(
    private val setup: BeautySettingsSetup
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // For example, progress 40 with max 100 gives 0.4.
        val value: Float = progress.toFloat() / seekBar.max
        setup.activity.videoManager?.setParamBeauty(3, value)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
