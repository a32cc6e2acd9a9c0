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
    private lateinit var viewLinkOtherGroup: FrameLayout
}
