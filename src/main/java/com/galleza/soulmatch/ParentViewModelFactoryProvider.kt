/*
 * Supplies view model factories as a callable object; each invoke() builds and returns a new
 * UninitializedViewModelFactory, with nothing cached.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.ModelProvider

object ParentViewModelFactoryProvider : () -> ModelProvider.ViewModelFactory {


    override fun invoke(): ModelProvider.ViewModelFactory {
        return createFactory()
    }


    private fun createFactory(): ModelProvider.ViewModelFactory {
        return UninitializedViewModelFactory()
    }
}
