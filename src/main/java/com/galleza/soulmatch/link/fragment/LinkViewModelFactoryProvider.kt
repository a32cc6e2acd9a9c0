/*
 * Supplies a ViewModelFactory whose create builds a fresh LinkOne2OneViewModel on each call. The
 * object is itself a () -> ViewModelFactory, and every call returns a new factory.
 */
package com.galleza.soulmatch.link.fragment

import com.galleza.soulmatch.link.viewmodel.LinkOne2OneViewModel
import com.galleza.windmoon.BaseViewModel
import com.galleza.windmoon.ModelProvider.ViewModelFactory
import com.galleza.windmoon.Trace

/**
 * LinkOne2OneViewModel Factory 提供者
 */
internal object LinkViewModelFactoryProvider : () -> ViewModelFactory {

    override fun invoke(): ViewModelFactory {
        Trace.enter(14271)
        return createFactory().also {
            Trace.exit(14271)
        }
    }

    private fun createFactory(): ViewModelFactory {
        Trace.enter(14274)
        return object : ViewModelFactory {
            override fun <T : BaseViewModel> create(modelClass: Class<T>): T {
                Trace.enter(14473)
                val vm = LinkOne2OneViewModel()
                Trace.exit(14473)
                // modelClass is ignored, so callers must ask for LinkOne2OneViewModel or a
                // supertype of it.
                return vm as T
            }
        }.also {
            Trace.exit(14274)
        }
    }
}
