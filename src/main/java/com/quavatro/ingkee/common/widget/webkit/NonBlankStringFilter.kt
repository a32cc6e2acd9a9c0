/*
 * Rx Func1 predicate singleton that returns true only for strings that are neither null nor blank.
 */
package com.quavatro.ingkee.common.widget.webkit

import com.galleza.windmoon.Tracer
import rx.functions.Func1

internal object NonBlankStringFilter : Func1<String?, Boolean> {
    init {
        Tracer.enter(2564)
        Tracer.exit(2564)
    }

    override fun call(t: String?): Boolean {
        Tracer.enter(2560)
        val b = isNonBlank(t)
        Tracer.exit(2560)
        return b
    }

    fun isNonBlank(value: String?): Boolean {
        Tracer.enter(2563)
        // Whitespace-only input such as three spaces gives false, as does null.
        val b = !value.isNullOrBlank()
        Tracer.exit(2563)
        return b
    }
}
