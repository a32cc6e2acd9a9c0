/*
 * Wraps a lambda as a Runnable and discards whatever value the lambda returns.
 */
package com.galleza.windmoon

class RunnableAdapter(private val block: () -> Any?) : Runnable {

    override fun run() {
        block()
    }
}
