package com.galleza.soulmatch.link

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.ClickSupport
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.Logger
import com.galleza.windmoon.VideoLinkModel
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

/**
 * Full-screen one-to-one video link screen whose controls are rebuilt by initViewWithStatus for
 * the calling-out, ringing-in and linked states.
 */
class VideoLinkOne2OneActivity : BaseActivity() {

    /**
     * Must be assigned before initViewWithStatus runs, since every known status reads it; an
     * unassigned lateinit throws on first access.
     */
    lateinit var model: VideoLinkModel

    private lateinit var viewLinkMeGroup: FrameLayout
    private lateinit var viewLinkOtherGroup: FrameLayout
    /**
     * Picks the tip texts and whether the time tip shows; it stays 0 unless assigned elsewhere.
     */
    private var linkType: Int = 0

    /**
     * Status values other than 1, 2 and 3 only log and cancel the pending auto-hangup, leaving
     * every view as it was.
     */
    private fun initViewWithStatus(status: Int) {
        Logger.log(LogFormatter.format("initViewWithStatus():$status"))
        // Clears any earlier timer first, so entering state 1 or 2 again restarts one 60 s
        // countdown instead of stacking them, and reaching state 3 stops a pending hangup from
        // ending a live link.
        findViewById<TextView>(R.id.link_hangup).removeCallbacks(autoHangup)
        // 1: calling out, 2: ringing in, 3: linked
        when (status) {
            1 -> {
                findViewById<SafetySimpleDraweeView>(R.id.link_other_avatar).visibility = View.VISIBLE
                findViewById<View>(R.id.link_other_nick).visibility = View.VISIBLE
                findViewById<TextView>(R.id.link_other_calling).apply {
                    visibility = View.VISIBLE
                    // Match level is checked before the timeout state, so when both hold the match
                    // tip is shown.
                    text = if (linkType.isMatchLevel()) {
                        getString(R.string.video_match_male_link_tip)
                    } else if (linkType.isTimeoutState()) {
                        getString(R.string.video_date_male_link_tip)
                    } else {
                        getString(R.string.video_link_tip)
                    }
                }
                findViewById<TextView>(R.id.tvLinkTimeTips).apply {
                    setText(R.string.link_one2one_calling_tips)
                    // The time tip is shown only for match-level links.
                    visibility = if (linkType.isMatchLevel()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                findViewById<TextView>(R.id.link_hangup).apply {
                    visibility = View.VISIBLE
                    text = "挂断"
                    ClickSupport.prepareClick(this)
                    // Each state replaces the hangup button's listener, so a tap acts on the most
                    // recent status.
                    setOnClickListener(HangupClickListener(this@VideoLinkOne2OneActivity))
                }
                // Auto-hangup after 60000 ms (60 s) unless the status changes first; the runnable
                // is posted on the hangup view and removed at the top of this method.
                findViewById<TextView>(R.id.link_hangup).postDelayed(autoHangup, 60000L)
                findViewById<View>(R.id.link_answer).visibility = View.GONE
                findViewById<View>(R.id.link_gold_info).visibility = View.GONE
                findViewById<View>(R.id.link_linking_message).visibility = View.GONE
                findViewById<View>(R.id.link_switch_media_calling).apply {
                    visibility = View.VISIBLE
                    ClickSupport.prepareClick(this)
                    setOnClickListener(SwitchMediaCallingClickListener(this@VideoLinkOne2OneActivity))
                }
                findViewById<View>(R.id.link_switch_media_ringing).visibility = View.GONE
                findViewById<View>(R.id.link_switch_media_linking).visibility = View.GONE
                findViewById<View>(R.id.link_switch_camera).visibility = View.GONE
                findViewById<TextView>(R.id.tvBeautySetting).visibility = View.GONE
                model.cancel()
            }
            2 -> {
                findViewById<SafetySimpleDraweeView>(R.id.link_other_avatar).visibility = View.VISIBLE
                findViewById<View>(R.id.link_other_nick).visibility = View.VISIBLE
                findViewById<TextView>(R.id.link_other_calling).apply {
                    visibility = View.VISIBLE
                    text = if (linkType.isMatchLevel()) {
                        getString(R.string.video_match_female_link_tip)
                    } else if (linkType.isTimeoutState()) {
                        getString(R.string.video_date_female_link_tip)
                    } else {
                        getString(R.string.video_link_other_call_tip)
                    }
                }
                findViewById<TextView>(R.id.tvLinkTimeTips).apply {
                    setText(R.string.link_one2one_ringing_tips)
                    visibility = if (linkType.isMatchLevel()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                findViewById<TextView>(R.id.link_hangup).apply {
                    visibility = View.VISIBLE
                    text = "拒绝"
                    ClickSupport.prepareClick(this)
                    setOnClickListener(RejectClickListener(this@VideoLinkOne2OneActivity))
                }
                findViewById<TextView>(R.id.link_hangup).postDelayed(autoHangup, 60000L)
                // Only the ringing-in state shows the answer button; the other states hide it.
                findViewById<View>(R.id.link_answer).apply {
                    visibility = View.VISIBLE
                    ClickSupport.prepareClick(this)
                    setOnClickListener(ClickListener(this@VideoLinkOne2OneActivity))
                }
                // This branch leaves link_gold_info untouched, so it keeps whatever visibility an
                // earlier state gave it.
                findViewById<View>(R.id.link_linking_message).visibility = View.GONE
                findViewById<View>(R.id.link_switch_media_calling).visibility = View.GONE
                findViewById<View>(R.id.link_switch_media_ringing).apply {
                    visibility = View.VISIBLE
                    ClickSupport.prepareClick(this)
                    setOnClickListener(SwitchMediaRingingClickListener(this@VideoLinkOne2OneActivity))
                }
                findViewById<View>(R.id.link_switch_media_linking).visibility = View.GONE
                findViewById<View>(R.id.link_switch_camera).visibility = View.GONE
                findViewById<TextView>(R.id.tvBeautySetting).visibility = View.GONE
                model.cancel()
            }
            3 -> {
                model.onLinkStarted()
                findViewById<SafetySimpleDraweeView>(R.id.link_other_avatar).visibility = View.GONE
                findViewById<View>(R.id.link_other_nick).visibility = View.GONE
                findViewById<View>(R.id.link_other_calling).visibility = View.GONE
                findViewById<TextView>(R.id.link_hangup).apply {
                    visibility = View.VISIBLE
                    text = "挂断"
                    ClickSupport.prepareClick(this)
                    setOnClickListener(ConnectedHangupClickListener(this@VideoLinkOne2OneActivity))
                }
                findViewById<View>(R.id.link_answer).visibility = View.GONE
                findViewById<View>(R.id.link_gold_info).visibility = View.GONE
                findViewById<View>(R.id.link_linking_message).visibility = View.VISIBLE
                findViewById<View>(R.id.link_switch_media_calling).visibility = View.GONE
                findViewById<View>(R.id.link_switch_media_ringing).visibility = View.GONE
                findViewById<TextView>(R.id.link_switch_media_linking).apply {
                    isSelected = !model.isCamMuted
                    text = if (model.isCamMuted) "关闭摄像头" else "开启摄像头"
                    visibility = View.VISIBLE
                    ClickSupport.prepareClick(this)
                    setOnClickListener(SwitchMediaClickListener(this@VideoLinkOne2OneActivity))
                }
                findViewById<View>(R.id.link_switch_camera).apply {
                    visibility = View.VISIBLE
                    ClickSupport.prepareClick(this)
                    setOnClickListener(SwitchCameraClickListener(this@VideoLinkOne2OneActivity))
                }
                // These listeners are set only in the linked state and are never cleared by the
                // other branches; both groups must be initialized before status 3 or the lateinit
                // access throws.
                viewLinkOtherGroup.apply {
                    ClickSupport.prepareClick(this)
                    setOnClickListener(OtherGroupClickListener(this@VideoLinkOne2OneActivity))
                }
                viewLinkMeGroup.apply {
                    ClickSupport.prepareClick(this)
                    setOnClickListener(MeGroupClickListener(this@VideoLinkOne2OneActivity))
                }
                findViewById<TextView>(R.id.tvBeautySetting).apply {
                    visibility = View.VISIBLE
                    ClickSupport.prepareClick(this)
                    setOnClickListener(BeautySettingClickListener(this@VideoLinkOne2OneActivity))
                }
            }
        }
    }
}
