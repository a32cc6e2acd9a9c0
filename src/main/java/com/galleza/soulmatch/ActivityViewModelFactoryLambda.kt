package com.galleza.soulmatch

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryLambda(private val fragment: Fragment):(()->ViewModelProvider.Factory){

    override fun invoke(): ViewModelProvider.Factory {
        // Uses the host activity's default factory, so view models are scoped to the activity.
        return fragment.requireActivity()
            .defaultViewModelProviderFactory
    }
}
