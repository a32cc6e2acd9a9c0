package com.galleza.windmoon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A [source] added to [mediator]; disposing it removes the source again (once, on the main thread).
 */
class SourceHandle(private val source: LiveData<*>, private val mediator: MediatorLiveData<*>) : DisposableHandle {

    private var disposed = false

    /** Removes the source now, waiting for the main thread. */
    suspend fun disposeNow() = withContext(Dispatchers.Main.immediate) {
        removeSource()
    }

    override fun dispose() {
        GlobalScope.launch(Dispatchers.Main.immediate) {
            removeSource()
        }
    }

    private fun removeSource() {
        if (!disposed) {
            mediator.removeSource(source)
            disposed = true
        }
    }
}

/** Told when a [ManagedMediatorLiveData] gains its first active observer and loses its last. */
interface ActiveCallback<T> {
    fun onActive()

    fun onInactive()
}
