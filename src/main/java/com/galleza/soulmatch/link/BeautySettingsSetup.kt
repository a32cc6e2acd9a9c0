/*
 * Shows the beauty panel of the video link activity, wires its close button, enable check box and
 * six sliders to listeners, and presets each slider to a fraction of its maximum. The enable box
 * and the smooth, white, pink and enlarge sliders send changes to activity.videoManager: the check
 * state goes to enableBeauty, and each slider's progress divided by its max goes to setParamBeauty
 * or setParamFaceReshape with a fixed index. Listeners keep the setup object and reach the
 * activity through it. Every such call is skipped while videoManager is null.
 */
package com.galleza.soulmatch.link

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewHelper

class BeautySettingsSetup(val activity: VideoLinkOne2OneActivity) : Runnable {

    override fun run() {
        MethodTracer.enter(14065)
        // Each lookup expects its id in the activity's current layout, and run touches views, so
        // it has to execute on the UI thread.
        val settingLayout = activity.findViewById<LinearLayout>(R.id.link_beauty_setting)
        settingLayout.visibility = View.VISIBLE
        val closeView = activity.findViewById<ImageView>(R.id.link_beauty_setting_close)
        ViewHelper.setupClickable(closeView)
        // The close listener gets this setup object rather than the activity.
        closeView.setOnClickListener(BeautyPanelCloseListener(this))

        val enableBeauty = activity.findViewById<CheckBox>(R.id.enable_beauty)
        // The box is checked before its listener is attached, so enableBeauty(true) is not sent
        // from here.
        enableBeauty.isChecked = true
        enableBeauty.setOnCheckedChangeListener(BeautyEnableListener(this))

        // Each slider starts at its default share of the maximum.
        val smoothBar = activity.findViewById<SeekBar>(R.id.ratio_smooth)
        // The product is truncated toward zero, so a max of 100 gives 66. The progress is also set
        // before the listener exists, so this default is not forwarded.
        smoothBar.progress = (smoothBar.max * 0.66f).toInt()
        smoothBar.setOnSeekBarChangeListener(SmoothSeekListener(this))

        val whiteBar = activity.findViewById<SeekBar>(R.id.ratio_white)
        whiteBar.progress = (whiteBar.max * 0.86f).toInt()
        whiteBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                MethodTracer.enter(13136)
                // Float division keeps the fraction: progress 43 of max 100 gives 0.43, where
                // integer division would give 0.
                val ratio = progress.toFloat() / seekBar.max
                // When videoManager is null the change is dropped, and nothing resends it later.
                activity.videoManager?.setParamBeauty(2, ratio)
                MethodTracer.exit(13136)
            }

            // The touch callbacks only trace; only progress changes reach videoManager.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                MethodTracer.enter(13138)
                MethodTracer.exit(13138)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                MethodTracer.enter(13140)
                MethodTracer.exit(13140)
            }
        })

        val pinkBar = activity.findViewById<SeekBar>(R.id.ratio_pink)
        // A factor of 1.0 puts this slider at its maximum, which maps to a ratio of 1.0.
        pinkBar.progress = (pinkBar.max * 1.0f).toInt()
        pinkBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                MethodTracer.enter(12670)
                val ratio = progress.toFloat() / seekBar.max
                // This is the same conversion as the white slider, but with index 4.
                activity.videoManager?.setParamBeauty(4, ratio)
                MethodTracer.exit(12670)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                MethodTracer.enter(12671)
                MethodTracer.exit(12671)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                MethodTracer.enter(12673)
                MethodTracer.exit(12673)
            }
        })

        val reddenBar = activity.findViewById<SeekBar>(R.id.ratio_redden)
        reddenBar.progress = (reddenBar.max * 0.4f).toInt()
        reddenBar.setOnSeekBarChangeListener(BeautyLevelSeekListener(this))

        val thinBar = activity.findViewById<SeekBar>(R.id.ratio_thin)
        thinBar.progress = (thinBar.max * 0.54f).toInt()
        thinBar.setOnSeekBarChangeListener(FaceReshapeSeekListener(this))

        val enlargeBar = activity.findViewById<SeekBar>(R.id.ratio_enlarge)
        enlargeBar.progress = (enlargeBar.max * 0.32f).toInt()
        enlargeBar.setOnSeekBarChangeListener(EnlargeSeekListener(this))
        MethodTracer.exit(14065)
    }
}

/**
 * Both checking and unchecking are forwarded unchanged.
 */
internal class BeautyEnableListener(private val setup: BeautySettingsSetup) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        MethodTracer.enter(15439)
        setup.activity.videoManager?.enableBeauty(isChecked)
        MethodTracer.exit(15439)
    }
}

/**
 * fromUser is ignored, so any progress change after attachment is forwarded, including one set
 * from code.
 */
class SmoothSeekListener(private val setup: BeautySettingsSetup) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        MethodTracer.enter(13059)
        val ratio = progress.toFloat() / seekBar.max
        setup.activity.videoManager?.setParamBeauty(1, ratio)
        MethodTracer.exit(13059)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        MethodTracer.enter(13060)
        MethodTracer.exit(13060)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        MethodTracer.enter(13061)
        MethodTracer.exit(13061)
    }
}

/**
 * This slider goes to setParamFaceReshape, not setParamBeauty, so its index 1 is a separate
 * parameter from the smooth slider's index 1.
 */
class EnlargeSeekListener(private val setup: BeautySettingsSetup) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        MethodTracer.enter(13320)
        val ratio = progress.toFloat() / seekBar.max
        setup.activity.videoManager?.setParamFaceReshape(1, ratio)
        MethodTracer.exit(13320)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        MethodTracer.enter(13321)
        MethodTracer.exit(13321)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        MethodTracer.enter(13322)
        MethodTracer.exit(13322)
    }
}
