/*
 * Hands out the activity's ViewModelStore through a no-argument function, for callers that take a
 * function returning a store.
 */
package com.galleza.soulmatch

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import com.galleza.windmoon.MethodTracer

class GroupChatActivityViewModelStore2(private val activity: ComponentActivity) : Function0<ViewModelStore>{
    override fun invoke(): ViewModelStore {
        MethodTracer.traceEnter(18318);
        val store = provideStore();
        MethodTracer.traceExit(18318);
        return store;
    }

    fun provideStore(): ViewModelStore {
        MethodTracer.traceEnter(18321);
        // The store is read from the activity on every call rather than kept in a field.
        val viewModelStore = activity.viewModelStore;
        MethodTracer.traceExit(18321);
        return viewModelStore;
    }
}
