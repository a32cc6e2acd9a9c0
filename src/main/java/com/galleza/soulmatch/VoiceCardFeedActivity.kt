/*
 * Shows a single VoiceCardFeedFragment in the base fragment layout, with the content view padded
 * below the status bar and a back button that closes the activity. onCreate and the back-click
 * handler each pair MethodTrace.enter and MethodTrace.exit with the same number, and the exit call
 * sits in a chained run so it follows the body.
 */
package com.galleza.soulmatch

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.StatusBarUtils
import com.galleza.windmoon.ClickUtils
import com.galleza.windmoon.MethodTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VoiceCardFeedActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) = MethodTrace.enter(12423).run {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_base)
        findViewById<View>(android.R.id.content).apply {
            // Only the top padding changes, set to the StatusBarUtils.decoratedTop value; the
            // other three sides keep their existing values.
            setPadding(paddingLeft, StatusBarUtils.decoratedTop(this@VoiceCardFeedActivity), paddingRight, paddingBottom)
        }
        findViewById<ImageView>(R.id.back).apply {
            ViewClickHelpers.K0(this)
            setOnClickListener(BackClickListener(this@VoiceCardFeedActivity))
        }
        supportFragmentManager.XI().XI(R.id.fragment, VoiceCardFeedFragment()).handleMessage()
    }.run { MethodTrace.exit(12423) }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTrace.trackFocus(this, hasFocus)
    }

    private class BackClickListener(private val activity: VoiceCardFeedActivity) : View.OnClickListener {
        /**
         * A throttled click's return@run leaves only the first run block, so the chained exit call
         * still runs.
         */
        override fun onClick(v: View) = MethodTrace.enter(25084).run {
            // Ignore clicks that arrive too close together
            if (ClickUtils.shouldThrottle(v)) return@run
            // finish is launched as a coroutine on the main dispatcher rather than called
            // directly.
            ViewClickHelpers.`K0$XI`(GlobalScope.launch(Dispatchers.Main) { activity.finish() }, v)
        }.run { MethodTrace.exit(25084) }
    }

    class Builder(context: Context) {
        private val context: Context

        init {
            MethodTrace.enter(9998)
            this.context = context
            MethodTrace.exit(9998)
        }
    }
}
