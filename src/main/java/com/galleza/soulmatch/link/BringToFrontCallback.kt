/*
 * Stateless bring-to-front hook that does nothing beyond recording a trace entry and exit.
 */
package com.galleza.soulmatch.link

import com.galleza.windmoon.MethodTrace

internal object BringToFrontCallback: () -> Unit {
    override fun invoke() {
        MethodTrace.enter(14727)
        //no-op
        MethodTrace.exit(14727)
    }
}
