package com.galleza.soulmatch.networkretrofit

import com.galleza.windmoon.AtomManager

/**
 * Reads the map anew on every call, so callers see the current values.
 */
object NetworkCreateTaskCreateInterceptor : () -> Map<String, Any?> {
    override fun invoke(): Map<String, Any?> = AtomManager.getInstance().atomParamsMap
}
