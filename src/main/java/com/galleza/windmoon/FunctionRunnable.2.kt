/*
 * Adapts a Kotlin lambda to Runnable, and run() simply invokes it.
 */
package com.galleza.windmoon

class FunctionRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        MethodTrace.enter(18770)
        action.invoke()
        MethodTrace.exit(18770)
    }
}
