package com.galleza.windmoon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * A live value that a coroutine fills (androidx's CoroutineLiveData under the name its scope,
 * DispatchingValueScope, uses): it follows at most one source at a time; a value set directly
 * drops the source.
 */
open class SuspendLiveData<T> : MediatorLiveData<T>() {
    private var source: LiveData<T>? = null

    fun attachSource(source: LiveData<T>) {
        detachSource()
        this.source = source
        addSource(source) { value = it }
    }

    fun detachSource() {
        source?.let { removeSource(it) }
        source = null
    }
}

/** The scope a live value's coroutine hands its values to (androidx's LiveDataScope.emit, as accept). */
interface LiveValueScope<T> {
    suspend fun accept(value: T)
}
