package com.galleza.soulmatch

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import com.galleza.windmoon.MethodTrace

/**
 * Returns the host activity's store, so view models are shared with the activity and its fragments
 * rather than scoped to this fragment.
 */
class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        MethodTrace.enter(19763)
        return loadViewModelStore().apply { MethodTrace.exit(19763) }
    }

    private fun loadViewModelStore(): ViewModelStore {
        MethodTrace.enter(19764)
        return fragment.requireActivity().viewModelStore.apply { MethodTrace.exit(19764) }
    }
}
