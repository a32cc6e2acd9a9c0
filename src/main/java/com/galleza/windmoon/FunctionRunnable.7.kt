/*
 * Wraps a no-argument lambda as a Runnable, running it between trace markers and ignoring its
 * result.
 */
package com.galleza.windmoon

class FunctionRunnable(private val function: () -> Any?) : Runnable {
    override fun run() {
        Trace.enter(3761)
        function()
        Trace.exit(3761)
    }
}
