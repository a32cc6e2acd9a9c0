package com.galleza.windmoon

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/** The view model's own scope ([viewModelScope]), cancelled when it is cleared. */
val ViewModel.modelScope: CoroutineScope
    get() = viewModelScope
