package com.galleza.windmoon

/**
 * The action's result is dropped; if it throws, MethodTrace.exit is skipped.
 */
class FunctionRunnable(private val action: Function0<*>) : Runnable {
    override fun run() {
        MethodTrace.enter(15502)
        action()
        MethodTrace.exit(15502)
    }
}
