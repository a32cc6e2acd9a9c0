/*
 * A Runnable that assigns the stored FrameLayout params to the EditText and requests a new layout
 * pass so they take effect.
 */
package com.galleza.windmoon

import android.widget.EditText
import android.widget.FrameLayout

internal class LayoutParamsUpdater (
    private val text: EditText,
    private val params: FrameLayout.LayoutParams
) : Runnable {
    override fun run() {
        text.layoutParams = params
        text.requestLayout()
    }
}
