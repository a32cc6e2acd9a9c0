/*
 * Wraps a Kotlin lambda as a Runnable and discards its return value.
 */
package com.galleza.windmoon

class FunctionRunnable(private val task:()->Any?):Runnable{
    override fun run() {
        task.invoke()
    }
}
