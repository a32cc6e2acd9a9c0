/*
 * Hands out the activity's default ViewModelProvider.Factory through a no-argument function, so
 * this class can stand in wherever a function returning a factory is expected.
 */
package com.galleza.soulmatch

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.galleza.windmoon.MethodTracer

class GroupChatActivityViewModelFactory3(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory>{
    /**
     * Delegates to provideFactory and wraps that call in its own enter and exit trace pair.
     */
    override fun invoke(): ViewModelProvider.Factory {
        MethodTracer.traceEnter(23280);
        val factory = provideFactory();
        MethodTracer.traceExit(23280);
        return factory;
    }

    fun provideFactory(): ViewModelProvider.Factory {
        MethodTracer.traceEnter(23282);
        val defaultViewModelProviderFactory = activity.defaultViewModelProviderFactory;
        MethodTracer.traceExit(23282);
        return defaultViewModelProviderFactory;
    }
}
