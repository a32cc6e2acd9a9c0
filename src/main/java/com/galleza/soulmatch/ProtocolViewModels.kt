package com.galleza.soulmatch

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** This fragment's view model, made through [factory] the first time it is read. */
inline fun <reified VM : ViewModel> Fragment.protocolViewModels(
    noinline factory: () -> ViewModelProvider.Factory
): Lazy<VM> = viewModels(factoryProducer = factory)

/** A factory that answers every request with the view model [build] makes. */
fun factoryFrom(build: () -> ViewModel): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = build() as T
}
