/*
 * Adapts a Kotlin lambda to a Runnable, running it on each run() call.
 */
package com.galleza.windmoon

class RunnableWrapper(private val block: () -> Unit) : Runnable {

    override fun run() {
        block()
    }
}
