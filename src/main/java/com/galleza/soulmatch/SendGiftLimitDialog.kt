/*
 * Shows a bottom dialog whose message and action-button text come from a GiftLimitData. Back
 * presses and outside taps cannot dismiss it. The user leaves only through the close, OK or action
 * button. Each button listener ignores throttled taps. It then dismisses inside a GlobalScope
 * coroutine on the main dispatcher, and that job is handed to resultAtNode with the tapped view.
 * Only the action button may open a web page and send a click track. A show track is sent when the
 * content is built.
 */
package com.galleza.soulmatch

import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.track.TreasureBoxLimitGiftDialogClickTrack
import com.galleza.soulmatch.track.TreasureBoxLimitGiftDialogShowTrack
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.GiftLimitData
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.resultAtNode
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SendGiftLimitDialog(fragmentActivity : FragmentActivity, val data : GiftLimitData) : BottomBaseDialog(fragmentActivity) {

    /**
     * With both of these off, one of the three buttons is the only way to close the dialog.
     */
    override fun isCancelableByUser(): Boolean = false

    override fun isOutsideClickDismissEnabled(): Boolean = false

    /**
     * Both enter and exit use R.anim.no_anim.
     */
    override fun getEnterAnimation() = android.view.animation.AnimationUtils.loadAnimation(
        getContext(), R.anim.no_anim
    )

    override fun getExitAnimation() =  android.view.animation.AnimationUtils.loadAnimation(
        getContext(), R.anim.no_anim
    )

    override fun isDimEnabled(): Boolean = true

    /**
     * Inflates the layout into parent before any findViewById call, since the views exist only
     * after inflation. The show track is sent every time content is set up.
     */
    override fun setupContent(parent: android.widget.FrameLayout) {
        android.view.View.inflate(getContext(), R.layout.dialog_send_gift_limit, parent)
        val btnAction: android.widget.Button = parent.findViewById(R.id.btnAction)
        btnAction.text = data.getButtonText()
        val tvDialogContent = parent.findViewById<android.widget.TextView>(R.id.tvDialogContent)
        tvDialogContent.text = data.getToast()
        val btnClose = parent.findViewById<android.view.View>(R.id.btnClose)
        btnClose.installAccessibilityClick()
        btnClose.setOnClickListener(CloseClickListener())
        val btnOK = parent.findViewById<android.widget.Button>(R.id.btnOK)
        btnOK.installAccessibilityClick()
        btnOK.setOnClickListener(OkClickListener())
        btnAction.installAccessibilityClick()
        btnAction.setOnClickListener(ActionClickListener())
        TreasureBoxLimitGiftDialogShowTrack().send()
    }

    inner class CloseClickListener : android.view.View.OnClickListener {
        override fun onClick(v : android.view.View) {
            // Returns before launching, so rapid repeated taps do not queue several dismiss calls.
            if(v.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                dismiss()
            }.resultAtNode(v)
        }
    }

    inner class OkClickListener : android.view.View.OnClickListener {
        override fun onClick(v : android.view.View) {
            if(v.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                dismiss()
            }.resultAtNode(v)
        }
    }

    /**
     * Opens the link before sending the track and dismissing, so getHostContext is read while the
     * dialog is still showing.
     */
    inner class ActionClickListener : android.view.View.OnClickListener {
        override fun onClick(v : android.view.View) {
            if(v.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                data.getUrl()?.takeUnless { it.isNullOrBlank() }?.takeIf { it.startsWith("http://") || it.startsWith("https://") }?.let { url ->
                    InKeWebActivity.openLink(
                        getHostContext(), WebKitParam(url)
                    )
                }
                TreasureBoxLimitGiftDialogClickTrack().send()
                dismiss()
            }.resultAtNode(v)
        }
    }

    override fun getGravity(): Int = 1


}
