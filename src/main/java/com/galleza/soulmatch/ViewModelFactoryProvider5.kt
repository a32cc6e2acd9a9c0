package com.galleza.soulmatch

import androidx.activity.ComponentActivity
import com.galleza.windmoon.getMinimumHeight

/**
 * Reads the factory only when invoked, never at construction.
 */
class ViewModelFactoryProvider5(private val activity: ComponentActivity) : () -> getMinimumHeight.XI_3 {
    override fun invoke(): getMinimumHeight.XI_3 {
        return activity.defaultViewModelProviderFactory
    }
}
