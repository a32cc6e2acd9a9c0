package com.galleza.soulmatch.link

import android.widget.SeekBar

class FaceReshapeSeekListener(
    private val write: BeautySettingsSetup
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, p: Int, fromUser: Boolean) {
        // Progress is scaled to 0..1, e.g. 50 of max 100 gives 0.5; programmatic changes apply
        // too.
        val value: Float = p.toFloat() / seekBar.max
        write.activity.videoManager?.setParamFaceReshape(0, value)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
