/*
 * Hands out the activity's default ViewModelProvider.Factory through a no-argument function, so
 * this class can be given wherever a function returning a factory is expected.
 */
package com.galleza.soulmatch

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.galleza.windmoon.MethodTracer

class GroupChatActivityViewModelFactory5(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory>{
    /**
     * Delegates to provideFactory and wraps that call in its own enter and exit trace pair.
     */
    override fun invoke(): ViewModelProvider.Factory {
        MethodTracer.traceEnter(19492);
        val factory = provideFactory();
        MethodTracer.traceExit(19492);
        return factory;
    }

    fun provideFactory(): ViewModelProvider.Factory {
        MethodTracer.traceEnter(19493);
        val defaultViewModelProviderFactory = activity.defaultViewModelProviderFactory;
        MethodTracer.traceExit(19493);
        return defaultViewModelProviderFactory;
    }
}
