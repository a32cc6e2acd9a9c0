package com.galleza.soulmatch

import androidx.fragment.app.Fragment
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewModelStore

/**
 * Supplies the host activity's store, so ViewModels are shared across its fragments.
 */
class ActivityViewModelStoreLambda(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        MethodTrace.enter(18234)
        // requireActivity throws IllegalStateException if the fragment is not attached, so invoke
        // only after attachment.
        val viewModelStore = fragment.requireActivity()
            .viewModelStore
        MethodTrace.exit(18234)
        return viewModelStore
    }
}
