/*
 * Shows a floating window with the linked user's avatar and a running link timer, and opens
 * LinkOne2OneActivity when tapped. bindModel reads LinkManager.model, sets the avatar and
 * subscribes timeObserver to the model's duration LiveData. The attach and detach callbacks add
 * and remove that same observer, so it receives ticks only while the view is in a window. The
 * launch flags are read from the public fields when a click's coroutine runs.
 */
package com.galleza.soulmatch.link.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.LiveData
import com.galleza.soulmatch.BaseFloatView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.LinkOne2OneActivity
import com.galleza.windmoon.FloatViewManager
import com.galleza.windmoon.LinkManager
import com.galleza.windmoon.avatar
import com.galleza.windmoon.cancelWithView
import com.galleza.windmoon.createRadioButton
import com.galleza.windmoon.formatDuration
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.screenWidth
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LinkLinkingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFloatView(context, attrs, defStyleAttr) {

    /**
     * Passed to LinkOne2OneActivity.LaunchOptions on click, together with the two flags below.
     */
    var from = 0
    var linkSpeakerOpen = true
    var linkMuteOpen = false

    private var modelLiveData: LiveData<Int>? = null
    private val timeObserver: createRadioButton<Int> = object : createRadioButton<Int> {
        override fun handleMessage(integer: Int) {
            // A negative value shows the linking label instead of the time. The isShown checks
            // skip the visibility swap when the right label is already showing.
            if (integer < 0) {
                val linkingText = findViewById<TextView>(R.id.linkingLinking)
                if (linkingText == null || !linkingText.isShown) {
                    findViewById<TextView>(R.id.linkingLinking)?.visibility = VISIBLE
                    findViewById<TextView>(R.id.linkingTime)?.visibility = INVISIBLE
                }
            } else {
                val linkingText = findViewById<TextView>(R.id.linkingLinking)
                if (linkingText != null && linkingText.isShown) {
                    findViewById<TextView>(R.id.linkingLinking)?.visibility = INVISIBLE
                    findViewById<TextView>(R.id.linkingTime)?.visibility = VISIBLE
                }
                // The duration text is refreshed on every non-negative tick, even when no swap was
                // needed.
                findViewById<TextView>(R.id.linkingTime)?.text = formatDuration(integer)
            }
        }
    }

    init {
        inflate(context, R.layout.view_link_linking, this)
        installAccessibilityClick(this)
        // Each tap creates a new ClickListener bound to this view, so it reads the field values
        // current at click time.
        setOnClickListener(ClickListener(this, context))
        attachDragListener(this)
    }


    private class ClickListener(
        private val linkView: LinkLinkingView,
        private val context: Context
    ) : OnClickListener {
        override fun onClick(view: View) {
            // Taps that shouldThrottle rejects are dropped before any coroutine starts.
            if (shouldThrottle(view)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                // The alert is hidden before the activity starts, both on the main dispatcher.
                LinkManager.hideLinkAlert()
                LinkOne2OneActivity.LaunchOptions(
                    context,
                    linkView.from,
                    linkView.linkSpeakerOpen,
                    linkView.linkMuteOpen
                ).start()
            }
            // The job is handed to cancelWithView together with the clicked view.
            cancelWithView(job, view)
        }
    }

    override fun onPrepareLayoutParams(lp: WindowManager.LayoutParams) {
        lp.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        val w = screenWidth(context)
        // Gravity START makes x a distance from the left edge. For example, screen 1080, width 200
        // and marginEnd 16 give x = 864, so the window sits against the right side.
        val offsetX = w - lp.width
        // The margin counts only when this view's own layoutParams are margin-aware; otherwise it
        // is 0.
        lp.x = offsetX - ((layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0)
        lp.windowAnimations = R.style.link_invite_window_anim
    }

    fun bindModel() {
        // Detaching from the previous LiveData first keeps an earlier model's timer from updating
        // this view.
        modelLiveData?.removeObserver(timeObserver)
        val currentModel = LinkManager.model
        // With no current model, the avatar and timer text stay as they were and the window is not
        // updated.
        if (currentModel != null) {
            currentModel.taUser?.let {
                findViewById<SafetySimpleDraweeView>(R.id.linkingAvatar).avatar(
                    it.portrait,
                    it.gender,
                    true
                )
            }
            // linkDuration() may return null, which leaves modelLiveData null and the timer
            // unobserved.
            modelLiveData = currentModel.linkDuration()?.apply {
                observeForever(timeObserver)
            }
            FloatViewManager.update(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-subscribes after a detach. Window updates here happen only while LinkManager reports
        // idle.
        modelLiveData?.observeForever(timeObserver)
        if (LinkManager.isIdle()) {
            FloatViewManager.update(this)
        }
    }

    override fun onDetachedFromWindow() {
        // Removed before super so no tick reaches a view that is leaving its window.
        modelLiveData?.removeObserver(timeObserver)
        super.onDetachedFromWindow()
    }
}
