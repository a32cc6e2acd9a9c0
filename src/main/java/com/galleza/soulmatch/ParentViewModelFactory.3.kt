package com.galleza.soulmatch

import com.galleza.windmoon.BaseViewModel
import com.galleza.windmoon.ModelProvider

class ParentViewModelFactory : ModelProvider.ViewModelFactory {
    override fun <T : BaseViewModel?> create(modelClass: Class<T>): T {
        // Every create call throws, so no model can ever be built through this factory.
        throw IllegalStateException("parentViewModel does not init")
    }
}
