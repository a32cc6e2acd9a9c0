/*
 * Takes an Exception and discards it: a call only records the trace enter and exit.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace

internal object RequestHideEntryErrorHandler : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        MethodTrace.enter(4923)
        // do nothing
        MethodTrace.exit(4923)
    }
}
