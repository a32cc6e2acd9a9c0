package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galleza.soulmatch.R
import com.galleza.windmoon.ClickDispatcher
import com.galleza.windmoon.GlobalContext as ResourceProvider
import com.galleza.windmoon.ViewClicks

/**
 * Title bar inflated from bar_message_list, with title, left icon and right text read from XML
 * attributes.
 */
class TimelineTitleBar : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.bar_message_list, this)
        context.obtainStyledAttributes(attrs, R.styleable.TimelineTitleBar, defStyleAttr, 0)
            ?.apply {
                setTitle(getString(R.styleable.TimelineTitleBar_tlt_title) ?: "")
                // With no resource given this is 0, which leaves the left icon empty.
                setLeftRes(getResourceId(0, 0))
                // Runs even with no attribute, so the right button is always visible after
                // construction.
                setRightText(getString(1) ?: "")
                // The TypedArray must not be read after recycle.
                recycle()
            }
        // Set after inflation and attribute reading, so it replaces any XML background.
        setBackgroundColor(ResourceProvider.getResources().getColor(R.color.base_background))
    }

    fun setTitle(s: String) {
        findViewById<TextView>(R.id.bar_title).text = s
    }

    fun setLeft(resId: Int, clickEvent: ((View) -> Unit)) {
        setLeftRes(resId)
        setLeftClick(clickEvent)
    }

    fun setRightText(s: CharSequence?) {
        findViewById<TextView>(R.id.bar_right_btn).apply {
            visibility = View.VISIBLE
            text = s
        }
    }

    /**
     * Leaves visibility alone, unlike setRightText.
     */
    fun setRightView(block: (TextView.() -> Unit)) {
        block.invoke(findViewById(R.id.bar_right_btn))
    }

    fun setRightClick(clickEvent: (View.() -> Unit)) {
        findViewById<TextView>(R.id.bar_right_btn).apply {
            ViewClicks.prepare(this)
            setOnClickListener(ClickDispatcher(clickEvent))
        }
    }

    fun setLeftRes(resId: Int) {
        findViewById<ImageView>(R.id.bar_left_btn).setImageResource(resId)
    }

    /**
     * Replaces any earlier listener on the left button.
     */
    fun setLeftClick(clickEvent: ((View) -> Unit)) {
        clickEvent.apply {
            findViewById<ImageView>(R.id.bar_left_btn).apply {
                ViewClicks.prepare(this)
                setOnClickListener(ClickDispatcher(clickEvent))
            }
        }
    }
}
