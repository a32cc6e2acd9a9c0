/*
 * Supplies a ViewModelProvider.Factory as a Function0. invoke calls invokeTyped, which returns the
 * activity's defaultViewModelProviderFactory, and also records MethodTrace.exit after the value is
 * read and before it is returned.
 */
package com.galleza.soulmatch

import androidx.activity.ComponentActivity
import com.galleza.windmoon.MethodTrace
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ViewModelFactoryLambda3(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        MethodTrace.enter(23935)
        return invokeTyped().also {
            MethodTrace.exit(23935)
        }
    }

    fun invokeTyped(): ViewModelProvider.Factory {
        MethodTrace.enter(23936)
        return activity.defaultViewModelProviderFactory.also {
            MethodTrace.exit(23936)
        }
    }
}
