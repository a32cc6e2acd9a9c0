package com.galleza.windmoon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/** The scope of this view model's requests, cancelled when it is cleared. */
fun ViewModel.getViewModelScope(): CoroutineScope = viewModelScope
