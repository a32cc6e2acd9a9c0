package com.galleza.soulmatch

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import com.galleza.windmoon.Tracer

/**
 * Supplies the host activity's store, so view models are shared with the activity and its other
 * fragments.
 */
internal class ActivityViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        Tracer.enter(18298)
        // requireActivity throws while the fragment is detached.
        val viewModelStore = fragment.requireActivity().viewModelStore
        Tracer.exit(18298)
        return viewModelStore
    }
}
