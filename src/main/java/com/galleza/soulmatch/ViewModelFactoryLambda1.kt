/*
 * Supplies a ViewModelProvider.Factory as a Function0. invoke delegates to invokeTyped, which
 * reads the activity's defaultViewModelProviderFactory, and each uses also so MethodTrace.exit
 * runs after the value is read.
 */
package com.galleza.soulmatch

import androidx.activity.ComponentActivity
import com.galleza.windmoon.MethodTrace
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ViewModelFactoryLambda1(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        MethodTrace.enter(20404)
        return invokeTyped().also {
            MethodTrace.exit(20404)
        }
    }

    fun invokeTyped(): ViewModelProvider.Factory {
        MethodTrace.enter(20406)
        return activity.defaultViewModelProviderFactory.also {
            MethodTrace.exit(20406)
        }
    }
}
