/*
 * Delivers values to a SuspendLiveData on the main dispatcher, merged with the given coroutine
 * context, either as a direct value or by attaching a LiveData source.
 */
package com.galleza.windmoon

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class DispatchingValueScope<T>(var target: SuspendLiveData<T>, context: CoroutineContext): LiveValueScope<T> {
    /**
     * Main.immediate skips the redispatch when the caller is already on the main thread.
     */
    private val updateContext = context + Dispatchers.Main.immediate

    override suspend fun accept(value: T) {

        withContext(updateContext) {
            // Any attached source is detached before the direct value is set.
            target.detachSource()
            target.setValue(value)
        }
    }

    /**
     * @param [source] LiveData source.
     */
    suspend fun collectSource(source: LiveData<T>) = withContext(updateContext) {
        target.attachSource(source)
    }

}
