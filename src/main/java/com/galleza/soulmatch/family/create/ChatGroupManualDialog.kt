/*
 * Shows a bottom dialog with a message and an ok and a cancel button, where each button dismisses
 * the dialog and then runs its optional callback. setupContent inflates the layout, sets the
 * message text and attaches the two listener classes. The overrides turn off the enter and exit
 * animations, dismissal by an outside tap and cancelling by the user. Each listener ignores a
 * click that ClickThrottle rejects and does its work in a coroutine on the main dispatcher.
 */
package com.galleza.soulmatch.family.create

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ViewClickHelpers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChatGroupManualDialog(
    activity: FragmentActivity,
    private val message: String,
    val cancelAction: (() -> Unit)? = null,
    val okAction: (() -> Unit)? = null
) : BottomBaseDialog(activity) {

    override fun setupContent(layout: FrameLayout) {
        View.inflate(context, R.layout.chat_group_mannul_dialog_layout, layout)
        val content = layout.findViewById<AppCompatTextView>(R.id.content)
        val ok = layout.findViewById<View>(R.id.ok)
        val cancel = layout.findViewById<View>(R.id.cancel)
        content.text = message
        ViewClickHelpers.K0(ok)
        ok.setOnClickListener(OkClickListener(this))
        ViewClickHelpers.K0(cancel)
        cancel.setOnClickListener(CancelClickListener(this))
    }

    // No animations for entry or exit
    override fun getEnterAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.no_anim)
    }

    override fun getExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.no_anim)
    }

    /**
     * Returning false keeps a tap outside the dialog from closing it, so the user answers through
     * the ok or cancel button.
     */
    override fun isOutsideClickDismissEnabled(): Boolean = false

    override fun isCancelableByUser(): Boolean = false

    override fun getGravity(): Int = 1

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Keeps a reference to the dialog so a click can dismiss it and read okAction at the moment of
     * the click.
     */
    private class OkClickListener(private val dialog: ChatGroupManualDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            // When ClickThrottle.shouldThrottle returns true the click ends here, so neither
            // dismiss nor okAction runs for it.
            if (ClickThrottle.shouldThrottle(v)) {
                return
            }
            // The dialog is dismissed before okAction runs, so the callback starts after the close
            // has been requested; GlobalScope means the coroutine is not tied to the dialog's
            // lifecycle.
            ViewClickHelpers.`K0$XI`(GlobalScope.launch(Dispatchers.Main) {
                dialog.dismiss()
                dialog.okAction?.invoke()
            }, v)
        }
    }

    /**
     * Same pattern as the ok listener, but it calls cancelAction.
     */
    private class CancelClickListener(private val dialog: ChatGroupManualDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) {
                return
            }
            // The order is dismiss, then cancelAction; if no cancelAction was passed, the click
            // only dismisses the dialog.
            ViewClickHelpers.`K0$XI`(GlobalScope.launch(Dispatchers.Main) {
                dialog.dismiss()
                dialog.cancelAction?.invoke()
            }, v)
        }
    }
}
