/*
 * Holds two pixel sizes, converted once from 38dp and 150dp when the object first initializes, and
 * exposes them read-only.
 */
package com.galleza.windmoon

/**
 * The init blocks and property initializers run in textual order, so the trace markers enclose
 * both conversions.
 */
object ItemDimens {
    init {
        Trace.enter(12474)
    }

    private val widthValue = AppUtils.dpToPx(38)
    private val heightValue = AppUtils.dpToPx(150)

    init {
        Trace.exit(12474)
    }

    val width: Int get() = widthValue
    val height: Int get() = heightValue
}
