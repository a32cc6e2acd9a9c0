/*
 * Produces a ParentViewModelFactory when called as a zero-argument function.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ModelProvider

/**
 * parentViewModel 的默认工厂，创建时总会抛出未初始化异常
 */
internal object ParentViewModelInitializer : () -> ModelProvider.ViewModelFactory {
    override fun invoke(): ModelProvider.ViewModelFactory {
        MethodTrace.enter(18607)
        // Each invoke builds a new factory instance.
        val factory = ParentViewModelFactory()
        MethodTrace.exit(18607)
        return factory
    }
}
