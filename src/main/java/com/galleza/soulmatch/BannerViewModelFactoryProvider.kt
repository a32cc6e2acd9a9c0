/*
 * Supplies the factory a ModelProvider uses to build view models; each invoke() returns a fresh
 * anonymous factory whose create() hands back a new BannerViewModel.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.viewmodel.BannerViewModel
import com.galleza.windmoon.BaseViewModel
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ModelProvider

internal object BannerViewModelFactoryProvider : () -> ModelProvider.ViewModelFactory {
    override fun invoke(): ModelProvider.ViewModelFactory {
        MethodTrace.enter(24503)
        return object : ModelProvider.ViewModelFactory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : BaseViewModel> create(modelClass: Class<T>): T {
                MethodTrace.enter(11671)
                // modelClass is never read, so every call yields a BannerViewModel whatever class
                // is asked for.
                return (BannerViewModel() as T).also {
                    MethodTrace.exit(11671)
                }
            }
        }.also {
            MethodTrace.exit(24503)
        }
    }
}
