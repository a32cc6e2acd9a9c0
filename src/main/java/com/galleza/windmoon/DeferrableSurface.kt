/*
 * Carries an integer type, defaulting to zero, and an optional match item; construction only
 * records a trace.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.model.MatchItemBean

class `DeferrableSurface$SurfaceClosedException`(
    val type: Int = 0,
    val data: MatchItemBean? = null) {
    init {
        MethodTrace.enter(14285)
        MethodTrace.exit(14285)
    }
}
