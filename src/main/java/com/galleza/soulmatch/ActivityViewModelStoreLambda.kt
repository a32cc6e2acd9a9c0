package com.galleza.soulmatch

import androidx.fragment.app.Fragment
import com.galleza.windmoon.ViewModelStore

class ActivityViewModelStoreLambda(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // requireActivity throws IllegalStateException if the fragment is not attached, so invoke
        // only after attachment.
        return fragment.requireActivity()
            .viewModelStore
    }
}
