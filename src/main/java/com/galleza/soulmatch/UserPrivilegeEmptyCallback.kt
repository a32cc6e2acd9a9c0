/*
 * Returns a callback that does nothing beyond a trace enter and exit.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace

internal inline fun UserPrivilegeEmptyCallback(): () -> Unit {
    MethodTrace.enter(23053)
    val callback: () -> Unit = {
        MethodTrace.enter(23051)
        MethodTrace.exit(23051)
    }
    MethodTrace.exit(23053)
    return callback
}
