/*
 * Returns the hosting activity's ViewModelStore when invoked, so ViewModels land in activity
 * scope; fails while detached.
 */
package com.galleza.windmoon

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
