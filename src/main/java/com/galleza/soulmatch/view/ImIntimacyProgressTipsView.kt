/*
 * Shows a closable tips banner a limited number of times, with its state kept in the
 * "IntimacyProgress" store. Callers check shouldShow() before show(), which raises a persisted
 * show counter and starts a four-second timer that hides the view. hide() cancels that timer and,
 * by default, records the tips as shown, so shouldShow() then returns false. The close button uses
 * hide(true), which skips that record, so only the counter limits later showings.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.galleza.soulmatch.R
import com.galleza.windmoon.ImStorekit
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.prepareForClick
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ImIntimacyProgressTipsView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr) {

    companion object {
        private val SHOWED_KEY: String = "intimacyProgressShowed"
        private val ALREADY_SHOW_TIME_KEY: String = "alreadyShowTime"

        // Shown while not yet marked as shown and fewer than three times so far
        fun shouldShow(): Boolean {
            val store = ImStorekit("IntimacyProgress")
            val hasShow = store.getValue(SHOWED_KEY, false)
            val alreadyShowTime = store.getValue(ALREADY_SHOW_TIME_KEY, 0)
            // With the counter at 0, 1 or 2 this passes; after the third show() the counter reads
            // 3 and the tips stop.
            return !hasShow && alreadyShowTime < 3
        }

        private fun persistShowed() {
            ImStorekit("IntimacyProgress").putValue(SHOWED_KEY, false, true)
        }
    }

    /**
     * Kept so that a later show() or hide() can cancel a running countdown before it hides the
     * view.
     */
    private var countDownTimer: CountDownTimer? = null

    init {
        inflate(context, R.layout.view_im_intimacy_tips, this)
        val btnClose = findViewById<View>(R.id.btnClose)
        btnClose.prepareForClick()
        btnClose.setOnClickListener(CloseClickListener())
    }

    fun show() {
        val store = ImStorekit("IntimacyProgress")
        val alreadyShowTime = store.getValue(ALREADY_SHOW_TIME_KEY, 0)
        // The count rises as soon as the tips appear, so a showing counts even if the user closes
        // it at once.
        store.putValue(ALREADY_SHOW_TIME_KEY, false, alreadyShowTime + 1)

        visibility = View.VISIBLE
        // Cancelling first means a second show() restarts the full four seconds, so the old timer
        // cannot hide the view early.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(4 * 1000, 500) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                visibility = View.GONE
            }
        }
        countDownTimer?.start()
    }

    // Unless notAddRecord is set, the tips are marked as shown and not offered again
    fun hide(notAddRecord: Boolean = false) {
        countDownTimer?.cancel()
        visibility = View.GONE
        if (!notAddRecord) {
            persistShowed()
        }
    }

    inner class CloseClickListener : OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }
            // Hides on the main thread and passes true, so closing does not mark the tips as
            // shown; the launched job is passed to bindToView with the button.
            GlobalScope.launch(Dispatchers.Main) { hide(true) }.bindToView(v)
        }
    }
}
