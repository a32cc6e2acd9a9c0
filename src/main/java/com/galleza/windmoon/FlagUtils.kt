/*
 * Exposes resolveFlag to Java as FlagUtils, wrapping computeFlag between tracer enter and exit
 * calls sharing one id.
 */
@file:JvmName("FlagUtils")

package com.galleza.windmoon

fun resolveFlag(flag: Boolean): Boolean {
    MethodTracer.enter(17249)
    val result = computeFlag(flag)
    MethodTracer.exit(17249)
    return result
}

// Always enabled, whatever is passed in
private fun computeFlag(@Suppress("UNUSED_PARAMETER") flag: Boolean): Boolean = true
