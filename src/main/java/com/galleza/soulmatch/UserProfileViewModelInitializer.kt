/*
 * Builds a new UserProfileViewModelFactory on each call and returns it as a ModelProvider.Factory,
 * with MethodTracer calls around the construction.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ModelProvider

internal object UserProfileViewModelInitializer : () -> ModelProvider.Factory {
    override fun invoke(): ModelProvider.Factory {
        MethodTracer.begin(18911)
        val userProfileViewModelFactory = UserProfileViewModelFactory()
        MethodTracer.end(18911)
        return userProfileViewModelFactory
    }
}
