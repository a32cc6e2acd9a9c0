/*
 * A MediatorLiveData that tracks one disposable source, which replaceSource swaps and clearSource
 * drops. It relays its onActive and onInactive transitions to an optional callback.
 */
package com.galleza.windmoon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.DisposableHandle

class ManagedMediatorLiveData<T> : MediatorLiveData<T>() {

    private var source: SourceHandle? = null

    internal var callback: ActiveCallback<T>? = null

    /**
     * Disposes the current source, then adds [data] as the only source.
     */
    suspend fun replaceSource(data: LiveData<T>): DisposableHandle {
        // The previous handle is disposed before the new source is added, so the old and new
        // sources never feed this mediator together.
        clearSource()
        return addDisposableSource(data).also {
            source = it
        }
    }

    suspend fun clearSource() {
        source?.disposeNow()
        source = null
    }

    override fun onActive() {
        super.onActive()
        callback?.onActive()
    }

    override fun onInactive() {
        super.onInactive()
        callback?.onInactive()
    }

}
