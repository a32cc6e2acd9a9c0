/*
 * Completion action for the low-memory check. It clears LowMemoryChecker.checking so the next
 * checkLowMemory call can run. One shared instance, created when the companion loads, is reused by
 * every check.
 */
package com.galleza.windmoon

import com.galleza.windmoon.LowMemoryChecker.checking
import rx.functions.Action0

internal class ResetCheckingAction private constructor() : Action0 {
    override fun call() {
        MethodTrace.enter(11376)
        checking = false
        MethodTrace.exit(11376)
    }

    companion object {

        @JvmStatic
        val instance: ResetCheckingAction

        init {
            MethodTrace.enter(11377)
            instance = ResetCheckingAction()
            MethodTrace.exit(11377)
        }
    }
}
