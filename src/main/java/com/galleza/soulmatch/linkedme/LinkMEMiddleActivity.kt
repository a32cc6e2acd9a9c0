/*
 * Reads an open URL from the launching intent through LinkedMeProcessor and, if the URL is
 * non-blank, the user is logged in and ComponentCenter is initialized, has the processor report
 * link properties. No content view is set, and the activity finishes within onCreate.
 */
package com.galleza.soulmatch.linkedme

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ComponentCenter
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.LinkedMeProcessor
import com.galleza.windmoon.MethodTracer

class LinkMEMiddleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTracer.trackEnter(24890)
        super.onCreate(savedInstanceState)
        AppLog.info("MiddleActivity LinkedMEProcessor onCreate")
        intent?.let { i ->
            val manager = LinkedMeProcessor
            val url = manager.getOpenUrlFromIntent(i)
            AppLog.info("MiddleActivity LinkedMEProcessor:$url")
            if (!url.isNullOrBlank()) {
                val user = UserManager.getInstance()
                if (user.isLoggedIn && ComponentCenter.isInitialized()) {
                    manager.reportLinkProperties()
                }
            }
        } ?: let {
            // Reached only when the intent is null, because the let block otherwise returns Unit,
            // which is non-null.
            AppLog.info("MiddleActivity no intent data")
        }
        // Runs on every path, so the activity never stays open after onCreate.
        finish()
        MethodTracer.trackExit(24890)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTracer.trackFocus(this, hasFocus)
    }
}
