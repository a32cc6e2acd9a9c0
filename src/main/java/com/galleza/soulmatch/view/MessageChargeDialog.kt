/*
 * Shows a dialog about message charges with a tip text and three tap targets: close, charge, and a
 * free option. Each click handler first drops throttled taps, then launches a main-thread
 * coroutine bound to the tapped view through attachNodeHost. Each coroutine runs its action and
 * then dismisses this dialog. The charge action opens a UserChargeDialog on the host activity, and
 * the free action opens a web page.
 */
package com.galleza.soulmatch.view

import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.galleza.soulmatch.R
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.getResString
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.logError
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MessageChargeDialog(activity: FragmentActivity, private val tips: String) : BottomBaseDialog(activity) {

    override fun setupContent(layout: FrameLayout) {
        View.inflate(layout.context, R.layout.dialog_message_charge, layout)
        // A blank or whitespace-only tips value keeps the tip text from the inflated layout, so "
        // " changes nothing.
        if (tips.isNotBlank()) {
            val tip: TextView = layout.findViewById(R.id.tvTip)
            tip.text = tips
        }
        val closeBtn: ImageView = layout.findViewById(R.id.close)
        closeBtn.installAccessibilityClick()
        closeBtn.setOnClickListener {
            // Throttled taps return before any coroutine is launched, so a quick double tap cannot
            // dismiss twice or open two screens.
            if (it.shouldThrottle) {
                return@setOnClickListener
            }
            GlobalScope.launch(Dispatchers.Main) {
                dismiss()
            }.attachNodeHost(it)
        }
        val chargeMoney: TextView = layout.findViewById(R.id.chargeMoney)
        chargeMoney.installAccessibilityClick()
        chargeMoney.setOnClickListener {
            if (it.shouldThrottle) {
                return@setOnClickListener
            }
            GlobalScope.launch(Dispatchers.Main) {
                // The charge dialog is shown only while the host activity is still alive;
                // otherwise the error is logged. This dialog is dismissed in both cases.
                if (hostActivity().isFinishing || hostActivity().isDestroyed) {
                    logError("MessageChargeDialog context error")
                } else {
                    val dialog = UserChargeDialog(hostActivity(), "9")
                    dialog.show()
                }
                dismiss()
            }.attachNodeHost(it)
        }
        val chargeFree: TextView = layout.findViewById(R.id.chargeFree)
        chargeFree.installAccessibilityClick()
        chargeFree.setOnClickListener {
            if (it.shouldThrottle) {
                return@setOnClickListener
            }
            GlobalScope.launch(Dispatchers.Main) {
                val param = WebKitParam(getResString(R.string.url_user_task), true)
                // The link opens with the tapped view's context, not the host activity, and the
                // dialog is dismissed after it.
                InKeWebActivity.openLink(it.context, param)
                dismiss()
            }.attachNodeHost(it)
        }
    }

    /**
     * Tapping outside never closes the dialog, so only the buttons or the back key can close it.
     */
    override fun isOutsideClickDismissEnabled(): Boolean = false

    override fun isBackPressDismissEnabled(): Boolean = true

    override fun getEnterAnimation(): Animation = AnimationUtils.loadAnimation(context, R.anim.no_anim)

    override fun getExitAnimation(): Animation = AnimationUtils.loadAnimation(context, R.anim.no_anim)

    override fun getGravity(): Int = Gravity.CENTER_HORIZONTAL

}
