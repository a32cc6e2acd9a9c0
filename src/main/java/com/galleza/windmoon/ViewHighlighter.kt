/*
 * Contract for a view highlight that can be toggled, and attached to or detached from views.
 */
package com.galleza.windmoon

import android.view.View

interface ViewHighlighter {
    fun setActive(activeState: Boolean)

    fun setEnabledState(enabledState: Boolean)

    fun applyToView(targetView: View, useClippingPadding: Boolean)

    fun clearFromView(targetView: View, useClippingPadding: Boolean)
}
