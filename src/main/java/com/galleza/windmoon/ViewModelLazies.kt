/*
 * Wraps androidx createViewModelLazy so callers pass the fragment as an argument; the returned
 * Lazy fetches or creates the model on first access.
 */
package com.galleza.windmoon

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

/** Fragment view model delegates (androidx createViewModelLazy) in the form the fragments call. */
object ViewModelLazies {
    /**
     * A null factoryProducer leaves androidx to use the fragment's default factory.
     */
    fun <VM : ViewModel> createViewModelLazy(
        fragment: Fragment,
        viewModelClass: KClass<VM>,
        storeProducer: () -> ViewModelStore,
        factoryProducer: (() -> ViewModelProvider.Factory)? = null
    ): Lazy<VM> = fragment.createViewModelLazy(viewModelClass, storeProducer, factoryProducer)
}
