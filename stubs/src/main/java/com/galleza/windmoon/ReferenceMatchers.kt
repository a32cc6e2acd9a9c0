// Stand-ins for kshark's ReferenceMatcher and HeapGraph (KOOM's fork of LeakCanary shark, not served
// here) under the names the first commit's copies of its ignored-reference and library-leak matchers
// use (ReferenceMatcher, LeakPatternMatcher, MatchContext). There is no heap analysis here, so no
// graph is ever made.
package com.galleza.windmoon

import kshark.ReferencePattern

abstract class ReferenceMatcher {
    abstract val pattern: ReferencePattern
}

typealias LeakPatternMatcher = ReferenceMatcher

interface MatchContext
