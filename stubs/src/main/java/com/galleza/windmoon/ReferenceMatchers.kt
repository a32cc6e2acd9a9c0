// Stand-in for kshark's ReferenceMatcher (KOOM's fork of LeakCanary shark, not served here; shark's
// own is sealed) under the name the first commit's copies of its ignored-reference and library-leak
// matchers extend. There is no heap analysis here, so no graph is ever made.
package com.galleza.windmoon

import kshark.ReferencePattern

abstract class ReferenceMatcher {
    abstract val pattern: ReferencePattern
}
