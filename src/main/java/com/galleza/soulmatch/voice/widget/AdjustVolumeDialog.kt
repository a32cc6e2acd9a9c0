/*
 * A bottom dialog with two seek bars that edit a voice and music volume pair held in the
 * activity's ScriptViewModel. onStart loads the stored pair, or the default, into the bars as
 * 0–100 progress. Every progress change calls runExitAnimation, which posts both bars, scaled back
 * to fractions, as one pair to the view model. Clicks on the panel go through a throttled
 * listener.
 */
package com.galleza.soulmatch.voice.widget

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.voice.model.ScriptViewModel
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.ViewModelHelper
import com.galleza.windmoon.nLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("ValidFragment")
class AdjustVolumeDialog(activity: FragmentActivity) : BottomBaseDialog(activity) {

    /**
     * Resolved on first access from the activity, so this dialog shares volume state with anything
     * else using that activity's ScriptViewModel.
     */
    private val scriptLazy = lazy {
        ViewModelHelper.of(activity).get(ScriptViewModel::class.java)
    }
    private val vm: ScriptViewModel
        get() = scriptLazy.value
    /**
     * Assigned in setupContent; onStart and runExitAnimation read these, so setupContent must have
     * run first.
     */
    private lateinit var voiceSeekBar: SeekBar
    private lateinit var musicSeekBar: SeekBar

    override fun setupContent(frameLayout: FrameLayout) {
        View.inflate(context, R.layout.dialog_adjust_volume, frameLayout)
        frameLayout.findViewById<View>(R.id.volume_adjust_panel).run {
            ViewClickHelpers.K0(this)
            setOnClickListener(PanelClickListener())
        }
        voiceSeekBar = frameLayout.findViewById<SeekBar>(R.id.seekbar_volume_voice).apply {
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    nLog.d("VoiceCardCreateActivity.onVoiceVolumeStart():${seekBar?.progress}")
                }

                @SuppressLint("SetTextI18n")
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    nLog.d("VoiceCardCreateActivity.onVoiceVolumeChange():$progress")
                    // Posts whether or not fromUser is set, so progress set from onStart also
                    // reaches the view model.
                    runExitAnimation()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    nLog.d("VoiceCardCreateActivity.onVoiceVolumeStop():${seekBar?.progress}")
                }
            })
        }
        musicSeekBar = frameLayout.findViewById<SeekBar>(R.id.seekbar_volume_music).apply {
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    nLog.d("VoiceCardCreateActivity.onMusicVolumeStart():${seekBar?.progress}")
                }

                @SuppressLint("SetTextI18n")
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    nLog.d("VoiceCardCreateActivity.onMusicVolumeChange():$progress")
                    runExitAnimation()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    nLog.d("VoiceCardCreateActivity.onMusicVolumeStop():${seekBar?.progress}")
                }
            })
        }
    }

    fun runExitAnimation() {
        nLog.d("AdjustVolumeDialog.postVolume():${isAttachedToWindow()}")

        // Before the dialog is on screen, nothing is posted.
        if(!isAttachedToWindow()) {
            return
        }

        // Progress is divided by 100, e.g. voice 75 and music 40 post Pair(0.75f, 0.4f); both
        // values are sent even when only one bar moved.
        val voice = voiceSeekBar.progress / 100f
        val music = musicSeekBar.progress / 100f
        vm.volume.postValue(Pair(voice, music))
    }

    override fun onStart() {
        super.onStart()
        // With no value posted yet, DEFAULT_VOLUME is used; fractions become progress by
        // multiplying by 100 and truncating, so 0.756 gives 75.
        val volume = vm.volume.value ?: vm.DEFAULT_VOLUME
        voiceSeekBar.progress = (volume.first * 100).toInt()
        musicSeekBar.progress = (volume.second * 100).toInt()
    }

    class PanelClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Rapid repeated clicks return here without launching anything.
            if (ClickThrottle.isFastClick(view)) {
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                nLog.d("VoiceCardCreateActivity.onPanelClick()")
            }
            // hand the launched job over together with the clicked view
            ViewClickHelpers.`K0$XI`(job, view)
        }
    }
}
