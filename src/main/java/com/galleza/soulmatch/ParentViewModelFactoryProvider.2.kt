package com.galleza.soulmatch

import com.galleza.windmoon.BaseViewModel
import com.galleza.windmoon.ModelProvider.ViewModelFactory

object ParentViewModelFactoryProvider : () -> ViewModelFactory {
    override fun invoke() = object : ViewModelFactory {
        // Every create call throws IllegalStateException; no view model is ever built.
        override fun <T : BaseViewModel?> create(modelClass: Class<T>): T = error("parentViewModel does not init")
    }
}
