package com.galleza.windmoon

import android.view.View

/**
 * Transforms one item of a DiscreteScrollView as it scrolls. [positionOffset] is the item's
 * distance from the center in item widths: 0 when centered, -1 / 1 one item to the left / right.
 */
interface ItemTransformer {
    fun onScrolled(view: View, positionOffset: Float)
}
