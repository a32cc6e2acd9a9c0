/*
 * Returns the activity's viewModelStore as getIntrinsicHeight through Function0. invoke delegates
 * to invokeTyped, and each records MethodTrace.exit after the store is read and before returning
 * it.
 */
package com.galleza.soulmatch

import androidx.activity.ComponentActivity
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.getIntrinsicHeight
import kotlin.jvm.functions.Function0

class ViewModelStoreLambda4(private val activity: ComponentActivity) :
    Function0<getIntrinsicHeight> {
    override fun invoke(): getIntrinsicHeight {
        MethodTrace.enter(8230)
        return invokeTyped().also {
            MethodTrace.exit(8230)
        }
    }

    fun invokeTyped(): getIntrinsicHeight {
        MethodTrace.enter(8231)
        return activity.viewModelStore.also {
            MethodTrace.exit(8231)
        }
    }
}
