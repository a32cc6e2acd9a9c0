package com.galleza.soulmatch

import com.galleza.windmoon.BaseViewModel
import com.galleza.windmoon.ModelProvider

internal object ParentViewModelFactoryProvider : () -> ModelProvider.Factory {
    override fun invoke(): ModelProvider.Factory {
        return object : ModelProvider.Factory {
            override fun <T : BaseViewModel> create(modelClass: Class<T>): T {
                // Every create call throws, so no view model can be obtained through this factory.
                throw IllegalStateException("parentViewModel does not init")
            }
        }
    }
}
