/*
 * Adapts a lambda to Runnable; each run calls it once.
 */
package com.galleza.windmoon

class NavigationRunnable(private val function: () -> Unit) : Runnable {
    override fun run() {
        function.invoke()
    }
}
