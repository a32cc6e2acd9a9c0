package com.galleza.soulmatch

import androidx.activity.ComponentActivity
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.getMinimumHeight
import kotlin.jvm.functions.Function0

class ViewModelFactoryLambda3(private val activity: ComponentActivity) :
    Function0<getMinimumHeight.XI_3> {
    override fun invoke(): getMinimumHeight.XI_3 {
        MethodTrace.enter(23935)
        return invokeTyped().also {
            MethodTrace.exit(23935)
        }
    }

    fun invokeTyped(): getMinimumHeight.XI_3 {
        MethodTrace.enter(23936)
        return activity.defaultViewModelProviderFactory.also {
            MethodTrace.exit(23936)
        }
    }
}
