/*
 * Exposes the ViewModelStore held by the fragment's host activity as a no-argument function;
 * invoke simply delegates to loadStore.
 */
package com.galleza.soulmatch

import androidx.fragment.app.Fragment
import com.galleza.windmoon.Privacy
import com.galleza.windmoon.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        Privacy.faster(23229)
        return loadStore().apply {
            Privacy.fasterEnd(23229)
        }
    }

    fun loadStore(): ViewModelStore {
        Privacy.faster(23231)
        // requireActivity throws when the fragment is detached from its activity.
        val requireActivity = fragment.requireActivity()
        return requireActivity.viewModelStore.also {
            Privacy.fasterEnd(23231)
        }
    }

}
