/*
 * Pressed and enabled changes, plus the two alpha options, all go to one AlphaViewHelper made for
 * this view the first time any of them reads it; in each override the super call runs before the
 * helper call, so the view already holds its new state.
 */
package com.galleza.common.ui.xui.alpha

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.galleza.windmoon.AlphaViewHelper
import com.galleza.windmoon.AlphaViewHelperImpl

/**
 * Linear layout whose alpha follows press and enabled changes through an AlphaViewHelper bound to
 * this view.
 */
open class XUIAlphaLinearLayout : LinearLayout {

    private var alphaViewHelper : AlphaViewHelper? = null
        get() {
            // The getter makes the helper on first read and keeps it, so it never returns null and
            // every safe call below reaches a helper.
            if (field == null) {
                field = AlphaViewHelperImpl(this)
            }
            return field!!
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alphaViewHelper?.clearFromView(this, pressed)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alphaViewHelper?.applyToView(this, enabled)
    }

    fun setChangeAlphaWhenPress(changeAlphaWhenPress : Boolean) {
        alphaViewHelper?.setChangeAlphaWhenPress(changeAlphaWhenPress)
    }

    fun setChangeAlphaWhenDisable(changeAlphaWhenDisable : Boolean) {
        alphaViewHelper?.setEnabledState(changeAlphaWhenDisable)
    }
}
