package com.galleza.windmoon

import androidx.lifecycle.viewModelScope as androidViewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.ViewModel

/**
 * Gets the [CoroutineScope] tied to [this] [ViewModel], created once per view model.
 *
 * This scope is bound to
 * [Dispatchers.Main.immediate][kotlinx.coroutines.MainCoroutineDispatcher.immediate]
 *
 * @return the [CoroutineScope] tied to [this] [ViewModel]
 */
val ViewModel.viewModelScope: CoroutineScope
    // androidx's lifecycle-viewmodel-ktx stores the scope in the view model, cleared with it.
    get() = androidViewModelScope
