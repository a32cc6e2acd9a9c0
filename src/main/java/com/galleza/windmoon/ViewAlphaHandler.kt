package com.galleza.windmoon

import android.view.View

/** Changes a view's alpha with its pressed and enabled state (implemented by AlphaViewHelper). */
internal interface ViewAlphaHandler {
    fun clearFromView(view: View, pressed: Boolean)
    fun applyToView(view: View, enabled: Boolean)
    fun setPressedAlphaEnabled(value: Boolean)
    fun setEnabledState(value: Boolean)

    fun setChangeAlphaWhenPress(value: Boolean) = setPressedAlphaEnabled(value)
}

internal typealias AlphaViewHelperImpl = AlphaViewHelper
