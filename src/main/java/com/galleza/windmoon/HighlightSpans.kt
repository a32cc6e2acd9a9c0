/*
 * Forwards each call unchanged to the package's top-level applyHighlights, reachable through this
 * object or the HighlightTextUtils alias.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.util.HighlightBean

/** The text with the highlights' spans applied (the top-level applyHighlights). */
object HighlightSpanBuilder {
    suspend fun applyHighlights(text: String, highlights: List<HighlightBean>): CharSequence =
        com.galleza.windmoon.applyHighlights(text, highlights)

    /**
     * The package-qualified name resolves to the top-level function rather than recursing into
     * this overload.
     */
    suspend fun applyHighlights(
        text: String,
        highlights: List<HighlightBean>,
        actionHandlerFactory: (String) -> ActionHandler<*>?
    ): CharSequence = com.galleza.windmoon.applyHighlights(text, highlights, actionHandlerFactory)
}
