/*
 * A singleton function object that returns a new GroupChatActivityViewModelFactory on every call.
 * invoke delegates to createFactory, and each wraps its work in _boot_trace enter and exit calls
 * with different ids.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.ModelProvider
import com.galleza.windmoon._boot_trace

/**
 * viewModel
 */
internal object GroupChatActivityViewModel2 : () -> ModelProvider.ViewModelFactory {
    /** 返回 GroupChatViewModel 的工厂。 */
    override fun invoke(): ModelProvider.ViewModelFactory {
        _boot_trace.enter(18443)
        val created = createFactory()
        _boot_trace.exit(18443)
        return created
    }

    /** 构造 GroupChatViewModel 的工厂。 */
    fun createFactory(): ModelProvider.ViewModelFactory {
        _boot_trace.enter(18445)
        // A fresh factory is built per call, and nothing is cached in the object.
        val factory = GroupChatActivityViewModelFactory()
        _boot_trace.exit(18445)
        return factory
    }
}
