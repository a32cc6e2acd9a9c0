/*
 * Adapts a lambda to Runnable; run invokes it on the caller's thread.
 */
package com.galleza.windmoon

class FunctionRunnable(private val function: () -> Unit) : Runnable {
    override fun run() {
        function.invoke()
    }
}
