/*
 * Passes the first non-null LiveData value to block once the owner is resumed, waiting for
 * ON_RESUME if it is not yet resumed, and detaches from liveData on that value.
 */
package com.galleza.windmoon

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class LiveDataResumeObserver<T>(private val block: (T) -> Unit, private val owner: LifecycleOwner, private val liveData: LiveData<T>) : Observer<T> {
    override fun onChanged(t: T) {
        if (t != null) {
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                block(t)
                liveData.removeObserver(this)
            } else {
                // deliver the value once the owner is resumed
                liveData.removeObserver(this)
                // t is captured here, so the later resume delivers this value, not a newer one.
                whenLifecycleEvent(owner, Lifecycle.Event.ON_RESUME) {
                    block(t)
                    liveData.removeObserver(this)
                }
            }
        }
    }
}
