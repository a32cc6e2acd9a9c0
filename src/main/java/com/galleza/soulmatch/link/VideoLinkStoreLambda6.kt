/*
 * Acts as a zero-argument function that returns the activity's viewModelStore. Invoke delegates to
 * a private helper, and each call is wrapped in MethodTracer enter and exit with its own id.
 */
package com.galleza.soulmatch.link

import androidx.activity.ComponentActivity
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewModelStore

// Supplies the activity's view-model store.
class VideoLinkStoreLambda6(private val activity : ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        MethodTracer.enter(12672)
        val result = createStore()
        MethodTracer.exit(12672)
        return result
    }

    private fun createStore(): ViewModelStore {
        MethodTracer.enter(12674)
        // The store is read from the activity on each call rather than held, so the store current
        // at call time is returned.
        val it = activity.viewModelStore
        MethodTracer.exit(12674)
        return it
    }
}
