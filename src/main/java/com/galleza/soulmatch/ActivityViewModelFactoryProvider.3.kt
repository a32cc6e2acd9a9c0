package com.galleza.soulmatch

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewModelProvider

internal class ActivityViewModelFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    fun loadViewModelFactory(): ViewModelProvider.Factory {
        MethodTrace.enter(12013)
        // Uses the host activity's default factory, not the fragment's. Like the store provider,
        // this throws if the fragment is detached.
        val activity: ComponentActivity = fragment.requireActivity()
        val factory = activity.defaultViewModelProviderFactory
        MethodTrace.exit(12013)
        return factory
    }

    override fun invoke(): ViewModelProvider.Factory {
        MethodTrace.enter(12009)
        val factory = loadViewModelFactory()
        MethodTrace.exit(12009)
        return factory
    }
}
