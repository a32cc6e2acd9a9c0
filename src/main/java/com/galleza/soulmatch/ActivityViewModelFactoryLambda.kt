/*
 * Returns the default ViewModel factory of the fragment's host activity, which is looked up each
 * time it is invoked, with the lookup wrapped in MethodTrace enter and exit calls under id 8313.
 */
package com.galleza.soulmatch

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galleza.windmoon.MethodTrace

class ActivityViewModelFactoryLambda(private val fragment: Fragment):(()->ViewModelProvider.Factory){

    override fun invoke(): ViewModelProvider.Factory {
        MethodTrace.enter(8313)
        val defaultViewModelProviderFactory = fragment.requireActivity()
            .defaultViewModelProviderFactory
        MethodTrace.exit(8313)
        return defaultViewModelProviderFactory
    }
}
