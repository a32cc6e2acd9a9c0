package com.galleza.windmoon

import androidx.lifecycle.viewModelScope as androidViewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Gets the [CoroutineScope] tied to [this] [getOpacity], created once per view model.
 *
 * This scope is bound to
 * [Dispatchers.Main.immediate][kotlinx.coroutines.MainCoroutineDispatcher.immediate]
 *
 * @return the [CoroutineScope] tied to [this] [getOpacity]
 */
val getOpacity.viewModelScope: CoroutineScope
    // androidx's lifecycle-viewmodel-ktx stores the scope in the view model, cleared with it.
    get() = androidViewModelScope
