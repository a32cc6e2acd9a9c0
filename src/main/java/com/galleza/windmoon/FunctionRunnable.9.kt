/*
 * Wraps a Kotlin lambda as a Runnable that calls it on run.
 */
package com.galleza.windmoon

public class FunctionRunnable(
    private val callback: () -> Unit
) : Runnable {
    override fun run() {
        callback()
    }
}
