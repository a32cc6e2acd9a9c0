/*
 * Checked exception that carries only a message; each construction records a trace enter and exit.
 */
package com.wellara.tracker

import com.galleza.windmoon.MethodTracer

class OneTrackException(message: String) : Exception(message) {
    init {
        MethodTracer.enter(84798)
        MethodTracer.exit(84798)
    }
}
