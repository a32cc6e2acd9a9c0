package com.galleza.windmoon

/**
 * The IM message beans' name for the highlight span helper.
 */
typealias HighlightTextUtils = HighlightSpanBuilder
