/*
 * An editable text field that forwards pressed and enabled changes, and two alpha switches, to one
 * AlphaViewHelperImpl made lazily for this view. All four members reach that helper through the
 * private property, whose getter creates it on first use. Each override lets AppCompatEditText
 * record the new state before passing the same flag to the helper. The constructors only chain to
 * the superclass inside a tracer pair.
 */
package com.galleza.common.ui.xui.alpha

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.galleza.windmoon.AlphaViewHelper
import com.galleza.windmoon.AlphaViewHelperImpl

open class XUIAlphaEditText : AppCompatEditText {

    /**
     * The getter creates and caches the helper on first access, so it never returns null. The =
     * null initializer runs after the superclass constructor. So any helper made by an override
     * during super construction is discarded, and a fresh one is created later.
     */
    private var alphaViewHelper : AlphaViewHelper? = null
        get() {
            com.galleza.windmoon.MethodTracer.linkHelper(37338)
            if (field == null) {
                field = AlphaViewHelperImpl(this)
            }
            // It is safe to assert here because the branch above fills a null field.
            val alphaHelper = field!!
            com.galleza.windmoon.MethodTracer.unlinkHelper(37338)
            return alphaHelper
        }

    /**
     * No helper is made during construction; the first getter read creates it.
     */
    constructor(context: Context) : super(context) {
        com.galleza.windmoon.MethodTracer.linkHelper(37344)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37344)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        com.galleza.windmoon.MethodTracer.linkHelper(37345)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37345)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        com.galleza.windmoon.MethodTracer.linkHelper(37346)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37346)
    }

    /**
     * The helper receives the pressed flag only after the superclass has stored it.
     */
    override fun setPressed(pressed: Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37340)
        super.setPressed(pressed)
        alphaViewHelper?.clearFromView(this, pressed)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37340)
    }

    /**
     * AppCompatEditText applies the enabled flag first, then applyToView gets the same value.
     */
    override fun setEnabled(enabled: Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37341)
        super.setEnabled(enabled)
        alphaViewHelper?.applyToView(this, enabled)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37341)
    }

    fun setChangeAlphaWhenPress(changeAlphaWhenPress : Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37342)
        alphaViewHelper?.setChangeAlphaWhenPress(changeAlphaWhenPress)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37342)
    }

    /**
     * The switch maps to setEnabledState, whose name differs from this setter's.
     */
    fun setChangeAlphaWhenDisable(changeAlphaWhenDisable : Boolean) {
        com.galleza.windmoon.MethodTracer.linkHelper(37343)
        alphaViewHelper?.setEnabledState(changeAlphaWhenDisable)
        com.galleza.windmoon.MethodTracer.unlinkHelper(37343)
    }
}
