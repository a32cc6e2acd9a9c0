/*
 * Hands out the activity's ViewModelStore through a no-argument function, for callers that take a
 * function returning a store.
 */
package com.galleza.soulmatch

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import com.galleza.windmoon.MethodTracer

class GroupChatActivityViewModelStore6(private val activity: ComponentActivity) : Function0<ViewModelStore>{
    override fun invoke(): ViewModelStore {
        MethodTracer.traceEnter(22516);
        val store = provideStore();
        MethodTracer.traceExit(22516);
        return store;
    }

    fun provideStore(): ViewModelStore {
        MethodTracer.traceEnter(22518);
        // The store is read from the activity on every call rather than kept in a field.
        val viewModelStore = activity.viewModelStore;
        MethodTracer.traceExit(22518);
        return viewModelStore;
    }
}
