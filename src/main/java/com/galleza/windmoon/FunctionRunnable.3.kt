package com.galleza.windmoon

/**
 * The action's result is dropped; if it throws, checkStatus is skipped.
 */
class FunctionRunnable(private val action: Function0<*>) : Runnable {
    override fun run() {
        buildInterceptor(15502)
        action()
        checkStatus(15502)
    }
}
