/*
 * Lazily resolves a ViewModel through ViewModelProvider, using a store and a factory from the
 * producers. It caches the first instance, so later reads of value skip the provider.
 */
package com.galleza.windmoon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

class ViewModelLazy<VM: ViewModel>(private val viewModelClass: KClass<VM>, private val storeProducer: () -> ViewModelStore, private val factoryProducer: () -> ViewModelProvider.Factory) : Lazy<VM> {

    private var cachedViewModel: VM? = null

    override val value: VM
        get() = getViewModel()


    fun getViewModel(): VM {
        var viewModel = cachedViewModel
        // The producers run only on first access, so the store must exist by then.
        // ViewModelProvider returns the store's existing instance of this class if there is one.
        if(viewModel == null){
            val factoryProducer = factoryProducer()
            val storeProducer = storeProducer()
            viewModel = ViewModelProvider(storeProducer,factoryProducer)
                .get(viewModelClass.java)
            cachedViewModel = viewModel
        }
        return viewModel
    }

    override fun isInitialized(): Boolean {
        return cachedViewModel != null
    }
}
