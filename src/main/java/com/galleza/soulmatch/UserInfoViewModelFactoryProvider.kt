/*
 * Builds a ViewModel factory whose create always throws IllegalStateException, so any ViewModel
 * requested through it fails instead of being constructed.
 */
package com.galleza.soulmatch

import androidx.lifecycle.ViewModel
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ModelProvider

@Suppress("FunctionName")
internal inline fun UserInfoViewModelFactoryProvider(): ModelProvider.ViewModelFactory {
    MethodTrace.enter(22893)
    val factory = run {
        MethodTrace.enter(22895)
        val factory = object : ModelProvider.ViewModelFactory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                MethodTrace.enter(8942)
                // The exception is built before the trace exits and thrown afterwards, so the
                // trace closes on this path too.
                val error = IllegalStateException("parentViewModel does not init")
                MethodTrace.exit(8942)
                throw error
            }
        }
        MethodTrace.exit(22895)
        factory
    }
    MethodTrace.exit(22893)
    return factory
}
