/*
 * Wraps a lambda as a Runnable, running it between trace markers and discarding its result.
 */
package com.galleza.windmoon

class ActionRunnable(private val action: () -> Any?) : Runnable {
    override fun run() {
        Trace.enter(19503)
        action()
        Trace.exit(19503)
    }
}
