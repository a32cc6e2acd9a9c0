/*
 * Holds one push entry, a push type code and its token, sent with push registration.
 */
package com.galleza.soulmatch.business.push.register

import com.galleza.windmoon.MethodTracer
import com.quavatro.ingkee.base.utils.ProguardKeep

class Meta(val push_type: Int, val token: String) : ProguardKeep {
    init {
        MethodTracer.enter(4513)
        MethodTracer.exit(4513)
    }
}
