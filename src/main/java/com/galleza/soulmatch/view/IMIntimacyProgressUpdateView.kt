/*
 * Shows a banner with a title and description when an intimacy-reached message arrives for the
 * current conversation, sliding it in and later back out. While attached to a window, the view is
 * registered on JsonEventBus, and onResult filters the incoming "ms" array by type and by user
 * ids. Matching entries, and direct showProgressUpdate calls, set the texts on the main dispatcher
 * and run runEnterExitAnimation. That method chains three steps through EnterAnimationListener and
 * StartExitAnimationRunnable: the view appears when the enter animation starts, the exit animation
 * starts three seconds after it ends, and the view is hidden again when the exit finishes.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.JsonEventBus
import com.galleza.windmoon.MessageHandler
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class IMIntimacyProgressUpdateView @JvmOverloads constructor(
        context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr), MessageHandler {

    /**
     * Compared against each message's "tid". A message without "tid" also reads as 0, so it
     * matches until setPeerUid gives a real id.
     */
    private var peerUid: Int = 0
    private val titleView: TextView
    private val descriptionView: TextView

    init {
        MethodTracer.enter(6396)
        View.inflate(context, R.layout.view_intimacy_progress_update, this)
        // Hidden until an enter animation starts, when EnterAnimationListener makes it visible.
        visibility = View.GONE
        titleView = findViewById(R.id.tv_intimacy_update_title)
        descriptionView = findViewById(R.id.tv_intimacy_update_description)
        MethodTracer.exit(6396)
    }

    /**
     * onResult reads this for every message, so it must be set before relevant messages arrive.
     */
    public fun setPeerUid(peerUid: Int) {
        this.peerUid = peerUid
    }

    override fun onAttachedToWindow() {
        MethodTracer.enter(6384)
        AppLogger.log(LogFormatter.formatLogMessage("onAttachedToWindow()"))
        super.onAttachedToWindow()
        // Subscribes to "user.intimacyreach" under "s.m". It is paired with the unregister in
        // onDetachedFromWindow, so only an attached view gets callbacks.
        JsonEventBus.registerCallback("s.m", "user.intimacyreach", this)
        MethodTracer.exit(6384)
    }

    override fun onResult(msgBody: JSONObject?) {
        MethodTracer.enter(6388)
        AppLogger.log(LogFormatter.formatLogMessage("onNewMsg():$msgBody"))
        if (msgBody != null) {
            val ms = msgBody.optJSONArray("ms")
            val len = ms.length()
            // Each matching entry launches its own update. If one body holds several matches, the
            // last texts set are the ones shown, and each update restarts the animation.
            for (i in 0 until len) {
                val message = ms.optJSONObject(i)
                val type = message.optString("tp")
                if (type == "user.intimacyreach") {
                    val title = message.optString("name")
                    val description = message.optString("content")
                    val fromUid = message.optInt("userid", 0)
                    val toUid = message.optInt("tid", 0)
                    // Only show updates between the current user and the peer of this conversation
                    if (peerUid == toUid && fromUid == UserManager.ins().getUid()) {
                        // Text and animation changes are made on the main dispatcher, not on the
                        // thread that delivered the message.
                        lifecycleScope().launch(Dispatchers.Main) {
                            MethodTracer.enter(5765)
                            titleView.text = title
                            descriptionView.text = description
                            runEnterExitAnimation()
                            MethodTracer.exit(5765)
                        }
                    }
                }
            }
        }
        MethodTracer.exit(6388)
    }

    override fun onDetachedFromWindow() {
        MethodTracer.enter(6393)
        AppLogger.log(LogFormatter.formatLogMessage("onDetachedFromWindow()"))
        super.onDetachedFromWindow()
        JsonEventBus.unregisterCallback(this@IMIntimacyProgressUpdateView)
        MethodTracer.exit(6393)
    }

    /**
     * Timeline for one call: a 1000 ms slide-in, a 3000 ms hold that EnterAnimationListener posts,
     * and a 1000 ms slide-out, after which the view is GONE again. That is about 5 seconds in all.
     */
    private fun runEnterExitAnimation() {
        MethodTracer.enter(6395)
        val enterAnim = AnimationUtils.loadAnimation(context, R.anim.top_to_current)
        enterAnim.duration = 1000
        val exitAnim = AnimationUtils.loadAnimation(context, R.anim.current_to_top)
        exitAnim.duration = 1000
        val showThenExit = EnterAnimationListener(this, exitAnim)
        val hideAfterExit = object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                MethodTracer.enter(5374)
                this@IMIntimacyProgressUpdateView.visibility = View.GONE
                MethodTracer.exit(5374)
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        }
        // The enter listener holds a reference to exitAnim, which is how the delayed runnable
        // finds the animation it needs to start.
        enterAnim.setAnimationListener(showThenExit)
        exitAnim.setAnimationListener(hideAfterExit)
        startAnimation(enterAnim)
        MethodTracer.exit(6395)
    }

    fun showProgressUpdate(name: String, content: String) {
        MethodTracer.enter(6391)
        // A call made while the view is detached does nothing and is not queued.
        if (isAttachedToWindow) {
            lifecycleScope().launch(Dispatchers.Main) {
                MethodTracer.enter(7311)
                titleView.text = name
                descriptionView.text = content
                runEnterExitAnimation()
                MethodTracer.exit(7311)
            }
        }
        MethodTracer.exit(6391)
    }
}
