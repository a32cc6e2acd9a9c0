/*
 * Wraps a kshark ReferencePattern as a ReferenceMatcher that prints itself as an ignored
 * reference.
 */
package com.galleza.windmoon

import kshark.ReferencePattern

class IgnoredRefMatcher(pattern: ReferencePattern) : ReferenceMatcher() {

    override val pattern: ReferencePattern

    init {
        MethodTrace.enter(101425)
        this.pattern = pattern
        MethodTrace.exit(101425)
    }

    override fun toString(): String {
        MethodTrace.enter(101424)
        // The text is "ignored ref: " followed by the pattern's own toString.
        val str = "ignored ref: $pattern"
        MethodTrace.exit(101424)
        return str
    }
}
