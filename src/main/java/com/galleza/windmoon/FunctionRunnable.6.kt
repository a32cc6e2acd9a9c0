/*
 * Wraps a no-argument Kotlin function so it can run as a Runnable.
 */
package com.galleza.windmoon

class FunctionRunnable(private val function: () -> Unit) : Runnable {
    override fun run() { function() }
}
