package com.galleza.soulmatch.link.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.BaseFloatView
import com.galleza.soulmatch.R
import com.galleza.windmoon.LinkManager
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle

/**
 * The floating alert of an incoming voice call: the caller's name, with buttons that answer or
 * refuse the call through [LinkManager].
 */
class LinkReceiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFloatView(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_link_receive, this)
        findViewById<TextView>(R.id.linkReceiveAccept).apply {
            installAccessibilityClick()
            setOnClickListener { if (!it.shouldThrottle()) LinkManager.acceptInvite() }
        }
        findViewById<TextView>(R.id.linkReceiveRefuse).apply {
            installAccessibilityClick()
            setOnClickListener { if (!it.shouldThrottle()) LinkManager.refuseInvite() }
        }
        attachDragListener(this)
    }

    fun setUserName(name: String) {
        findViewById<TextView>(R.id.linkReceiveName).text = name
    }

    /** Called each time the alert is put on screen: it shows whatever an earlier call left hidden. */
    fun onShow() {
        visibility = View.VISIBLE
    }
}
