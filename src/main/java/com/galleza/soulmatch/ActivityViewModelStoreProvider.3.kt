package com.galleza.soulmatch

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewModelStore

internal class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    fun loadViewModelStore(): ViewModelStore {
        MethodTrace.enter(9138)
        // Resolved on every call; requireActivity throws IllegalStateException if the fragment is
        // not attached to an activity.
        val activity: ComponentActivity = fragment.requireActivity()
        val viewModelStore = activity.viewModelStore
        MethodTrace.exit(9138)
        return viewModelStore
    }

    override fun invoke(): ViewModelStore {
        MethodTrace.enter(9136)
        val viewModelStore = loadViewModelStore()
        MethodTrace.exit(9136)
        return viewModelStore
    }
}
