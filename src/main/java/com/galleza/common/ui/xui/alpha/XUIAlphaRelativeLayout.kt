/*
 * A RelativeLayout that sends its pressed and enabled changes to one lazily created
 * AlphaViewHelperImpl bound to itself, and forwards two alpha switches to it. The private property
 * holds the helper for all members. Each override updates the layout's own state before the helper
 * call. The constructors chain straight to RelativeLayout without tracer calls.
 */
package com.galleza.common.ui.xui.alpha

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.galleza.windmoon.AlphaViewHelper
import com.galleza.windmoon.AlphaViewHelperImpl

open class XUIAlphaRelativeLayout : RelativeLayout {

    /**
     * Created on first read and cached, so the ?. calls below always reach a helper. The = null
     * initializer runs after the superclass constructor and clears any helper made earlier.
     */
    private var alphaViewHelper : AlphaViewHelper? = null
        get() {
            com.galleza.windmoon.MethodTracer.linkHelper(37766)
            if (field == null) {
                field = AlphaViewHelperImpl(this)
            }
            // The branch just above makes this assertion safe.
            val alphaHelper = field!!
            com.galleza.windmoon.MethodTracer.unlinkHelper(37766)
            return alphaHelper
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Calling super first lets the helper act on the already updated pressed state.
     */
    override fun setPressed(pressed: Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37767)
        super.setPressed(pressed)
        alphaViewHelper?.clearFromView(this, pressed)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37767)
    }

    /**
     * The helper receives the enabled flag after RelativeLayout has applied it.
     */
    override fun setEnabled(enabled: Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37768)
        super.setEnabled(enabled)
        alphaViewHelper?.applyToView(this, enabled)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37768)
    }

    fun setChangeAlphaWhenPress(changeAlphaWhenPress : Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37769)
        alphaViewHelper?.setChangeAlphaWhenPress(changeAlphaWhenPress)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37769)
    }

    /**
     * The call goes to setEnabledState, not to a method named like this one.
     */
    fun setChangeAlphaWhenDisable(changeAlphaWhenDisable : Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37770)
        alphaViewHelper?.setEnabledState(changeAlphaWhenDisable)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37770)
    }
}
