package com.galleza.windmoon

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

/* Lazy view models of the voice card pages, under the names the pages use. */

/** A view model of [clazz] kept in [storeProducer]'s store, made by [factoryProducer]'s factory. */
fun <VM : ViewModel> handleMessage(
    clazz: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    factoryProducer: () -> ViewModelProvider.Factory
): Lazy<VM> = ViewModelLazy(clazz, storeProducer, factoryProducer)

/** The view model of [clazz] that [fragment]'s parent page keeps; [factoryProducer] makes it if it has none. */
fun <VM : ViewModel> viewModel(
    clazz: KClass<VM>,
    fragment: Fragment,
    factoryProducer: () -> ViewModelProvider.Factory
): Lazy<VM> = lazy { ViewModelProvider(fragment.requireParentFragment().viewModelStore, factoryProducer()).get(clazz.java) }
