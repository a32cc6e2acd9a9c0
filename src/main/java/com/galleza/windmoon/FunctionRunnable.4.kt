/*
 * Adapts a Kotlin lambda to Runnable; run calls it and discards its result.
 */
package com.galleza.windmoon

class FunctionRunnable(private val action: () -> Any) : Runnable {
    override fun run() {
        action.invoke()
    }
}
