/*
 * A ConstraintLayout that sends its pressed and enabled changes to a lazily created
 * AlphaViewHelperImpl bound to itself, and forwards two alpha switches to it. The private property
 * holds the only helper instance, and each override updates the layout's own state before calling
 * it. Unlike the button, the constructors only chain to the superclass and make no tracer calls.
 */
package com.galleza.common.ui.xui.alpha

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.galleza.windmoon.AlphaViewHelper
import com.galleza.windmoon.AlphaViewHelperImpl

open class XUIAlphaConstraintLayout : ConstraintLayout {

    /**
     * The helper is built on first read and cached, so every safe call below finds it non-null.
     * The initializer runs after super construction and would reset a helper created during that
     * time.
     */
    private var alphaViewHelper : AlphaViewHelper? = null
        get() {
            com.galleza.windmoon.MethodTracer.linkHelper(37248)
            if (field == null) {
                field = AlphaViewHelperImpl(this)
            }
            // The null case was handled just above, so the assertion holds.
            val alphaHelper = field!!
            com.galleza.windmoon.MethodTracer.unlinkHelper(37248)
            return alphaHelper
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Calling super first means the helper sees the layout after its pressed state changed.
     */
    override fun setPressed(pressed: Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37249)
        super.setPressed(pressed)
        alphaViewHelper?.clearFromView(this, pressed)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37249)
    }

    /**
     * The enabled flag reaches applyToView only after ConstraintLayout has applied it.
     */
    override fun setEnabled(enabled: Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37250)
        super.setEnabled(enabled)
        alphaViewHelper?.applyToView(this, enabled)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37250)
    }

    fun setChangeAlphaWhenPress(changeAlphaWhenPress : Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37251)
        alphaViewHelper?.setChangeAlphaWhenPress(changeAlphaWhenPress)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37251)
    }

    /**
     * This forwards to setEnabledState rather than to a method matching its own name.
     */
    fun setChangeAlphaWhenDisable(changeAlphaWhenDisable : Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37252)
        alphaViewHelper?.setEnabledState(changeAlphaWhenDisable)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37252)
    }
}
