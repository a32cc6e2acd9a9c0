/*
 * Adapts a Kotlin lambda to Runnable, calling it on each run.
 */
package com.galleza.windmoon

class ActionRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        CallProbe.enter(4035)
        action.invoke()
        CallProbe.exit(4035)
    }

}
