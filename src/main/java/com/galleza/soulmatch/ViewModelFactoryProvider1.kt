/*
 * Supplies the activity's defaultViewModelProviderFactory whenever this no-argument function
 * object is invoked, so it can be used as a factory supplier.
 */
package com.galleza.soulmatch

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider1(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
