/*
 * Shows the video-date settings layout; Launcher.start opens it without extras.
 */
package com.galleza.soulmatch.link

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.MethodTrace

class VideoDateSettingActivity : BaseActivity() {

    class Launcher {
        fun start(context: Context) {
            MethodTrace.enter(13056)
            // No FLAG_ACTIVITY_NEW_TASK is added, unlike LinkOne2OneActivity.LaunchOptions, so the
            // context should be an Activity; startActivity from a non-activity context can throw
            // AndroidRuntimeException.
            context.startActivity(Intent(context, VideoDateSettingActivity::class.java))
            MethodTrace.exit(13056)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(14573)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_date_setting)
        MethodTrace.exit(14573)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTrace.traceWindowFocus(this, hasFocus)
    }

}
