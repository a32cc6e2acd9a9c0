package com.galleza.soulmatch

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galleza.windmoon.Tracer

internal class ActivityViewModelFactoryProvider(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        Tracer.enter(11093)
        // The activity's default factory matches the activity-scoped store; this throws if the
        // fragment is detached.
        val factory = fragment.requireActivity().defaultViewModelProviderFactory
        Tracer.exit(11093)
        return factory
    }
}
