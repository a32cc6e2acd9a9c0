/*
 * A button that routes its press and enable changes, plus two alpha switches, to one
 * AlphaViewHelperImpl bound to itself. The helper is made lazily on first read of the private
 * property and then shared by every member. Each override lets AppCompatButton update its own
 * state first and then passes the same flag to the helper. Every body is wrapped in a
 * linkHelper/unlinkHelper pair that uses one id.
 */
package com.galleza.common.ui.xui.alpha

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.galleza.windmoon.AlphaViewHelper
import com.galleza.windmoon.AlphaViewHelperImpl

open class XUIAlphaButton : AppCompatButton {

    /**
     * The getter builds the helper on first read and caches it, so it never yields null and the
     * safe calls below always reach it. The = null initializer runs after the superclass
     * constructor. So a helper built by an override called during super construction is dropped,
     * and a new one is made on a later read.
     */
    private var alphaViewHelper : AlphaViewHelper? = null
        get() {
            com.galleza.windmoon.MethodTracer.linkHelper(37002)
            if (field == null) {
                field = AlphaViewHelperImpl(this)
            }
            // This cannot throw, because the field was assigned just above whenever it was null.
            val alphaHelper = field!!
            com.galleza.windmoon.MethodTracer.unlinkHelper(37002)
            return alphaHelper
        }

    /**
     * All three constructors only chain to AppCompatButton and add a tracer pair. No helper is
     * built here; that waits for the first getter read.
     */
    constructor(context: Context) : super(context) {
        com.galleza.windmoon.MethodTracer.linkHelper(37011)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37011)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        com.galleza.windmoon.MethodTracer.linkHelper(37013)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37013)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        com.galleza.windmoon.MethodTracer.linkHelper(37016)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37016)
    }

    /**
     * super runs first, so the view's pressed state is already updated when clearFromView gets the
     * same flag.
     */
    override fun setPressed(pressed: Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37003)
        super.setPressed(pressed)
        alphaViewHelper?.clearFromView(this, pressed)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37003)
    }

    override fun setEnabled(enabled: Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37005)
        super.setEnabled(enabled)
        alphaViewHelper?.applyToView(this, enabled)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37005)
    }

    fun setChangeAlphaWhenPress(changeAlphaWhenPress : Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37007)
        alphaViewHelper?.setChangeAlphaWhenPress(changeAlphaWhenPress)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37007)
    }

    /**
     * The disable switch goes to setEnabledState, not to a setter named like this method.
     */
    fun setChangeAlphaWhenDisable(changeAlphaWhenDisable : Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37009)
        alphaViewHelper?.setEnabledState(changeAlphaWhenDisable)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37009)
    }
}
