package com.galleza.windmoon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Adds [source] to this mediator on the main thread and returns a handle that removes it again.
 */
suspend fun <T> MediatorLiveData<T>.addDisposableSource(source: LiveData<T>): SourceHandle {
    // addSource and the value setter must run on the main thread; Main.immediate avoids a
    // redispatch when already there.
    return withContext(Dispatchers.Main.immediate) {
        addSource(source) {
            value = it
        }
        SourceHandle(source, this@addDisposableSource)
    }
}
