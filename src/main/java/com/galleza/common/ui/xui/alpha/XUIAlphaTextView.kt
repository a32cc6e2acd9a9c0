/*
 * A text view that forwards pressed and enabled changes, plus two alpha switches, to one
 * AlphaViewHelperImpl that is created lazily for itself. Every member reaches that helper through
 * the private property, whose getter builds it on first access. Each override lets
 * AppCompatTextView apply the state first and then passes the same flag on. The constructors only
 * chain to the superclass inside tracer pairs.
 */
package com.galleza.common.ui.xui.alpha

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.galleza.windmoon.AlphaViewHelper
import com.galleza.windmoon.AlphaViewHelperImpl

open class XUIAlphaTextView : AppCompatTextView {

    /**
     * The getter creates the helper once and caches it, so it never returns null. The initializer
     * runs after super construction. So a helper built by an override during the superclass
     * constructor is reset to null and rebuilt on the next read.
     */
    private var alphaViewHelper : AlphaViewHelper? = null
        get() {
            com.galleza.windmoon.MethodTracer.linkHelper(38332)
            if (field == null) {
                field = AlphaViewHelperImpl(this)
            }
            // The null case is handled just above, so this assertion cannot fail.
            val alphaHelper = field!!
            com.galleza.windmoon.MethodTracer.unlinkHelper(38332)
            return alphaHelper
        }

    /**
     * None of the constructors builds the helper; the first getter read does.
     */
    constructor(context: Context) : super(context) {
        com.galleza.windmoon.MethodTracer.linkHelper(38337)
        com.galleza.windmoon.MethodTracer.unlinkHelper(38337)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        com.galleza.windmoon.MethodTracer.linkHelper(38338)
        com.galleza.windmoon.MethodTracer.unlinkHelper(38338)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        com.galleza.windmoon.MethodTracer.linkHelper(38339)
        com.galleza.windmoon.MethodTracer.unlinkHelper(38339)
    }

    /**
     * super.setPressed runs first, so clearFromView gets the flag after the view stored it.
     */
    override fun setPressed(pressed: Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(38333)
        super.setPressed(pressed)
        alphaViewHelper?.clearFromView(this, pressed)
        com.galleza.windmoon.MethodTracer.unlinkHelper(38333)
    }

    /**
     * The text view applies the enabled flag before applyToView receives it.
     */
    override fun setEnabled(enabled: Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(38334)
        super.setEnabled(enabled)
        alphaViewHelper?.applyToView(this, enabled)
        com.galleza.windmoon.MethodTracer.unlinkHelper(38334)
    }

    fun setChangeAlphaWhenPress(changeAlphaWhenPress : Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(38335)
        alphaViewHelper?.setChangeAlphaWhenPress(changeAlphaWhenPress)
        com.galleza.windmoon.MethodTracer.unlinkHelper(38335)
    }

    /**
     * The switch is forwarded to setEnabledState, whose name differs from this method's.
     */
    fun setChangeAlphaWhenDisable(changeAlphaWhenDisable : Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(38336)
        alphaViewHelper?.setEnabledState(changeAlphaWhenDisable)
        com.galleza.windmoon.MethodTracer.unlinkHelper(38336)
    }

}
