/*
 * Hands out the activity's default ViewModelProvider.Factory through a no-argument function, so
 * this class can be passed wherever a function returning a factory is expected.
 */
package com.galleza.soulmatch

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.galleza.windmoon.MethodTracer

class GroupChatActivityViewModelFactory1(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory>{
    /**
     * Delegates to provideFactory and wraps that call in its own enter and exit trace pair.
     */
    override fun invoke(): ViewModelProvider.Factory {
        MethodTracer.traceEnter(7427);
        val factory = provideFactory();
        MethodTracer.traceExit(7427);
        return factory;
    }

    fun provideFactory(): ViewModelProvider.Factory {
        MethodTracer.traceEnter(7428);
        val defaultViewModelProviderFactory = activity.defaultViewModelProviderFactory;
        MethodTracer.traceExit(7428);
        return defaultViewModelProviderFactory;
    }
}
