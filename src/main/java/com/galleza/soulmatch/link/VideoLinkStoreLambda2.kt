/*
 * Acts as a zero-argument function that returns the activity's viewModelStore. Invoke delegates to
 * a private helper, and each call is wrapped in MethodTracer enter and exit with its own id.
 */
package com.galleza.soulmatch.link

import androidx.activity.ComponentActivity
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewModelStore

// Supplies the activity's view-model store.
class VideoLinkStoreLambda2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        MethodTracer.enter(13148)
        val result = createStore()
        MethodTracer.exit(13148)
        return result
    }

    private fun createStore(): ViewModelStore {
        MethodTracer.enter(13151)
        // The store is read from the activity on each call rather than held, so the store current
        // at call time is returned.
        val it = activity.viewModelStore
        MethodTracer.exit(13151)
        return it
    }
}
