package com.galleza.soulmatch.message.tab

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.dpToPx

/**
 * A tab of the message page: its title and the unread count of its list (hidden at 0, "99+"
 * above 99).
 */
class MessageTabItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context)
    private val unreadView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(0, 0, dpToPx(13), 0)
        addView(titleView)
        unreadView.apply {
            setTextColor(Color.WHITE)
            textSize = 10f
            gravity = Gravity.CENTER
            minWidth = dpToPx(16)
            setPadding(dpToPx(4), 0, dpToPx(4), 0)
            background = GradientDrawable().apply {
                cornerRadius = dpToPx(8).toFloat()
                setColor(Color.parseColor("#FF4E4E"))
            }
            visibility = View.GONE
        }
        addView(unreadView, LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(16)).apply { marginStart = dpToPx(2) })
    }

    fun setText(text: String) {
        titleView.text = text
    }

    fun setUnreadNum(count: Int) {
        unreadView.visibility = if (count > 0) View.VISIBLE else View.GONE
        unreadView.text = if (count > 99) "99+" else count.toString()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        if (isSelected) {
            titleView.setTextColor(resources.getColor(R.color.inke_color_100))
            titleView.textSize = 22f
        } else {
            titleView.setTextColor(resources.getColor(R.color.inke_color_72))
            titleView.textSize = 18f
        }
    }
}
