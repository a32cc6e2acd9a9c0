/*
 * Adapts a Kotlin lambda to Runnable, invoking it each time run is called.
 */
package com.galleza.windmoon

class FunctionRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        this.action.invoke()
    }
}
