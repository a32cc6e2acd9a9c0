/*
 * Provides a ViewModelFactory that builds a new FamilyApplyViewModel for any requested class,
 * reachable both by invoking the object and by calling createViewModelFactory.
 */
package com.galleza.soulmatch.family.apply

import com.galleza.soulmatch.family.FamilyApplyViewModel

internal object ViewModelFactoryProvider : (() -> com.galleza.windmoon.ModelProvider.ViewModelFactory) {
        /**
         * Each invocation builds a separate factory, so factories are never shared between
         * callers.
         */
        override fun invoke(): com.galleza.windmoon.ModelProvider.ViewModelFactory {
            com.galleza.windmoon.MethodTrace.enter(3412)
            val result = createViewModelFactory()
            com.galleza.windmoon.MethodTrace.exit(3412)
            return result
        }

        fun createViewModelFactory(): com.galleza.windmoon.ModelProvider.ViewModelFactory {
            com.galleza.windmoon.MethodTrace.enter(3414)
            val provider = object : com.galleza.windmoon.ModelProvider.ViewModelFactory {
            // modelClass is ignored, so callers must request FamilyApplyViewModel or a supertype;
            // because of erasure the cast is unchecked and a mismatch only fails where the result
            // is used.
            override fun <T : com.galleza.windmoon.BaseViewModel> create(modelClass: Class<T>): T {
                com.galleza.windmoon.MethodTrace.enter(3417)
                @Suppress("UNCHECKED_CAST")
                val result2 = FamilyApplyViewModel() as T
                com.galleza.windmoon.MethodTrace.exit(3417)
                return result2
            }
            }
            com.galleza.windmoon.MethodTrace.exit(3414)
            return provider
        }
    }
