/*
 * Supplies the hosting activity's default ViewModel factory on each call, which throws through
 * requireActivity while the fragment is detached.
 */
package com.galleza.windmoon

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
