/*
 * Compiles a single-character regex on every invocation; no compiled Pattern is kept between
 * calls.
 */
package com.galleza.soulmatch.search

import com.galleza.windmoon.MethodTrace
import java.util.regex.Pattern

internal object PatternProvider : () -> Pattern {
    override fun invoke(): Pattern {
        MethodTrace.enter(20046)
        val pattern = buildPattern()
        MethodTrace.exit(20046)
        return pattern
    }

    private fun buildPattern(): Pattern {
        MethodTrace.enter(20047)
        // Matches exactly one character: a non-breaking space, any whitespace, common ASCII
        // punctuation, or full-width punctuation such as ！ or 。.
        val pattern = Pattern.compile("[\\u00A0\\s\"`~!@#$%^&*()+=|\\-_{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]")
        MethodTrace.exit(20047)
        return pattern
    }
}
