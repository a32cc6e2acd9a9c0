/*
 * Exposes the host activity's default ViewModel factory as a no-argument function, so it can be
 * passed wherever a factory lambda is expected; invoke simply delegates to loadFactory.
 */
package com.galleza.soulmatch

import androidx.fragment.app.Fragment
import com.galleza.windmoon.Privacy
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {


    override fun invoke(): ViewModelProvider.Factory {
        Privacy.faster(10418)
        return loadFactory().apply {
            Privacy.fasterEnd(10418)
        }
    }


    fun loadFactory(): ViewModelProvider.Factory {
        Privacy.faster(10419)
        // requireActivity throws if the fragment is not attached, so this must only run while it
        // is.
        val requireActivity = fragment.requireActivity()
        return requireActivity.getDefaultViewModelProviderFactory().apply {
            Privacy.fasterEnd(10419)
        }
    }

}
