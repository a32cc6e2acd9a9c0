/*
 * Callbacks for two layout events: a height change and completion of layout.
 */
package com.galleza.windmoon

interface LayoutSizeListener {
    fun onHeightChanged()

    fun onLayoutDone()
}
