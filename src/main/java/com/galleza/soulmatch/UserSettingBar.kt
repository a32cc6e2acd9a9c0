/*
 * Custom title bar view that inflates its own layout into itself and reads a title, a left icon
 * and a right text from XML attributes. Its setters look up the child views by id on every call.
 * Only the three-argument constructor does real work, and the shorter constructors delegate to it.
 * setStatusHeight makes the bar taller by the status bar height, so it needs layout params to
 * exist first.
 */
package com.galleza.soulmatch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.galleza.windmoon.AppContext
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.StatusBarUtil

class UserSettingBar : ConstraintLayout {
    /**
     * Delegates down the chain, so the three-argument body runs before this tracer pair.
     */
    constructor(context: Context) : this(context, null) {
        MethodTracer.begin(19490)
        MethodTracer.end(19490)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        MethodTracer.begin(19491)
        MethodTracer.end(19491)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        MethodTracer.begin(19495)
        // Passing this as root attaches the children here, which every later findViewById needs,
        // so the attribute setters must run after this line.
        LayoutInflater.from(context).inflate(R.layout.bar_user_setting, this)
        // Indices follow the UserSettingBar styleable: 2 is read as the title, 0 as the left
        // drawable id (0 when unset) and 1 as the right text.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.UserSettingBar, defStyleAttr, 0)
        typeArray?.apply {
            setTitle(getString(2) ?: "")
            setLeftRes(getResourceId(0, 0))
            // setRightText always makes the right view visible, so it is shown after construction
            // even when no text attribute was given.
            setRightText(getString(1))
            // Recycled only after all three reads, since a recycled array must not be read.
            recycle()
        }
        setBackgroundColor(AppContext.get().getColor(R.color.base_background))
        MethodTracer.end(19495)
    }

    fun setTitle(value: String?) {
        MethodTracer.begin(19476)
        findViewById<TextView>(R.id.bar_title).text = value
        MethodTracer.end(19476)
    }

    fun setLeft(@DrawableRes res: Int, clickevnet: (View) -> Unit) {
        MethodTracer.begin(19478)
        setLeftRes(res)
        setLeftClick(clickevnet)
        MethodTracer.end(19478)
    }

    fun setLeftRes(@DrawableRes res: Int) {
        MethodTracer.begin(19480)
        findViewById<ImageView>(R.id.bar_left_btn).setImageResource(res)
        MethodTracer.end(19480)
    }

    fun setRightText(value: CharSequence?) {
        MethodTracer.begin(19481)
        findViewById<TextView>(R.id.bar_right_btn).apply {
            visibility = View.VISIBLE
            text = value
        }
        MethodTracer.end(19481)
    }

    fun setLeftClick(clickevnet: (View) -> Unit) {
        MethodTracer.begin(19483)
        findViewById<ImageView>(R.id.bar_left_btn).apply {
            ViewClickHelpers.K0(this)
            setOnClickListener(clickevnet)
        }
        MethodTracer.end(19483)
    }

    fun setRightClick(clickevnet: (View) -> Unit) {
        MethodTracer.begin(19485)
        findViewById<TextView>(R.id.bar_right_btn).apply {
            ViewClickHelpers.K0(this)
            setOnClickListener(clickevnet)
        }
        MethodTracer.end(19485)
    }

    fun setStatusHeight() {
        MethodTracer.begin(19488)
        // Top padding equals the status bar height so the content sits below it. For example, a
        // 44px bar dimension and a 24px status bar give a total height of 68px with 24px of top
        // padding.
        setPadding(paddingLeft, StatusBarUtil.getStatusBarHeight(context), paddingRight, paddingBottom)
        // Must be called once the view has layout params. Otherwise it ends the trace and throws
        // IllegalStateException.
        if (layoutParams != null) {
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.user_setting_bar_height) + StatusBarUtil.getStatusBarHeight(context)
            MethodTracer.end(19488)
        } else {
            val illegalStateException = IllegalStateException("need layoutParams")
            MethodTracer.end(19488)
            throw illegalStateException
        }
    }
}
