package com.galleza.windmoon

/**
 * 将 lambda 包装为 Runnable
 */
class InvokeRunnable<T>(private val action: () -> T) : Runnable {

    override fun run() {
        // The action's result is discarded, and its exceptions reach the caller of run.
        action.invoke()
    }
}
