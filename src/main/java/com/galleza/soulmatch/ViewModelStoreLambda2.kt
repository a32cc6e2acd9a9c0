/*
 * Returns the activity's viewModelStore, typed as getIntrinsicHeight, through Function0. invoke
 * calls invokeTyped, and both use also so MethodTrace.exit is recorded after the store is read.
 */
package com.galleza.soulmatch

import androidx.activity.ComponentActivity
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.getIntrinsicHeight
import kotlin.jvm.functions.Function0

class ViewModelStoreLambda2(private val activity: ComponentActivity) :
    Function0<getIntrinsicHeight> {
    override fun invoke(): getIntrinsicHeight {
        MethodTrace.enter(19455)
        return invokeTyped().also {
            MethodTrace.exit(19455)
        }
    }

    fun invokeTyped(): getIntrinsicHeight {
        MethodTrace.enter(19457)
        return activity.viewModelStore.also {
            MethodTrace.exit(19457)
        }
    }
}
