/*
 * A view that uses a WaveDrawable as its own background. startWave and showTalking set the
 * drawable's talking flag before starting it, and stopWave stops it.
 */
package com.galleza.soulmatch.link.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.galleza.windmoon.WaveDrawable

class TalkingWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Created with the view and installed as its background in init.
     */
    private val waveDrawable = WaveDrawable()

    init {
        background = waveDrawable
    }

    /** The small idle wave. */
    fun startWave() {
        waveDrawable.talking = false
        waveDrawable.start()
    }

    /** The wide wave of someone speaking. */
    fun showTalking() {
        waveDrawable.talking = true
        waveDrawable.start()
    }

    fun stopWave() {
        waveDrawable.stop()
    }
}
