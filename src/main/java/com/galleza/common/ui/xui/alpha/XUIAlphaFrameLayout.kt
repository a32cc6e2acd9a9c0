/*
 * A FrameLayout that hands its pressed and enabled changes to a single AlphaViewHelperImpl bound
 * to itself, and exposes two switches that pass straight through to that helper. The helper is
 * created on the first read of the private property and reused after that. Each override calls the
 * FrameLayout version first so the helper acts on the updated state. Constructors only chain up,
 * inside a tracer pair.
 */
package com.galleza.common.ui.xui.alpha

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.galleza.windmoon.AlphaViewHelper
import com.galleza.windmoon.AlphaViewHelperImpl

open class XUIAlphaFrameLayout : FrameLayout {

    /**
     * The lazy getter caches one helper and never yields null, so the ?. calls always run. Because
     * the initializer runs after super construction, a helper made before then is replaced on the
     * next read.
     */
    private var alphaViewHelper : AlphaViewHelper? = null
        get() {
            com.galleza.windmoon.MethodTracer.linkHelper(37380)
            if (field == null) {
                field = AlphaViewHelperImpl(this)
            }
            // The field cannot be null here, since it was assigned above if it was.
            val alphaHelper = field!!
            com.galleza.windmoon.MethodTracer.unlinkHelper(37380)
            return alphaHelper
        }

    /**
     * Construction creates no helper; it is built on the first getter access.
     */
    constructor(context: Context) : super(context) {
        com.galleza.windmoon.MethodTracer.linkHelper(37385)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37385)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        com.galleza.windmoon.MethodTracer.linkHelper(37386)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37386)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        com.galleza.windmoon.MethodTracer.linkHelper(37387)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37387)
    }

    /**
     * super.setPressed runs first so clearFromView sees the new pressed state.
     */
    override fun setPressed(pressed: Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37381)
        super.setPressed(pressed)
        alphaViewHelper?.clearFromView(this, pressed)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37381)
    }

    /**
     * FrameLayout records the enabled flag before the helper is given it.
     */
    override fun setEnabled(enabled: Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37382)
        super.setEnabled(enabled)
        alphaViewHelper?.applyToView(this, enabled)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37382)
    }

    fun setChangeAlphaWhenPress(changeAlphaWhenPress : Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37383)
        alphaViewHelper?.setChangeAlphaWhenPress(changeAlphaWhenPress)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37383)
    }

    /**
     * This forwards to setEnabledState, which is named differently from this setter.
     */
    fun setChangeAlphaWhenDisable(changeAlphaWhenDisable : Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37384)
        alphaViewHelper?.setEnabledState(changeAlphaWhenDisable)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37384)
    }
}
