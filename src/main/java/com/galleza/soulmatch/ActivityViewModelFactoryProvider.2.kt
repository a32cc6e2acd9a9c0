package com.galleza.soulmatch

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galleza.windmoon.MethodTrace

/**
 * Supplies the activity's default factory to match the activity store. requireActivity throws if
 * the fragment is detached when invoked.
 */
class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        MethodTrace.enter(22724)
        return loadViewModelFactory().apply { MethodTrace.exit(22724) }
    }

    private fun loadViewModelFactory(): ViewModelProvider.Factory {
        MethodTrace.enter(22726)
        return fragment.requireActivity().defaultViewModelProviderFactory.apply { MethodTrace.exit(22726) }
    }
}
