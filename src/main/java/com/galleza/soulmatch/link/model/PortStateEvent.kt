/*
 * Wraps a single PortState value in an event object whose construction is bracketed by MethodTrace
 * calls.
 */
package com.galleza.soulmatch.link.model

import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.base.utils.ProguardKeep

class PortStateEvent(val state: PortState) : ProguardKeep {

    init {
        MethodTrace.enter(15073)
        MethodTrace.exit(15073)
    }
}
