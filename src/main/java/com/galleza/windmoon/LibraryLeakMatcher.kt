package com.galleza.windmoon

import kshark.ReferencePattern
import shark.HeapGraph

/**
 * A [ReferencePattern] known as a library leak, a description of it and a function
 *  that checks whether the pattern applies.
 */
data class LibraryLeakMatcher(
    override val pattern: ReferencePattern,
    val description: String,
    val patternApplies: (HeapGraph) -> Boolean = { true }
) : ReferenceMatcher() {
    override fun toString(): String {
        return "library leak: $pattern"
    }
}
