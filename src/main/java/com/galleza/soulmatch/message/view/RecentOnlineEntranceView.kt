package com.galleza.soulmatch.message.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.SoulMatchApiService
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.request

/**
 * The entrance to the recently online users above the intimacy list: how many are online and
 * the server's line about them.
 */
class RecentOnlineEntranceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val contentView = TextView(context)
    private val countView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8))
        contentView.setTextColor(resources.getColor(R.color.inke_color_100))
        contentView.textSize = 13f
        countView.setTextColor(Color.parseColor("#FF4E4E"))
        countView.textSize = 13f
        addView(contentView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(countView)
    }

    /** Asks the server again for the online users' line. */
    fun refresh() {
        request(SoulMatchApiService::class.java, { getOnlineUserMsg() }, onSuccess = { result ->
            val msg = result.data
            contentView.text = msg?.content.orEmpty()
            countView.text = if (msg != null && msg.count > 0) msg.count.toString() else ""
        })
    }
}
