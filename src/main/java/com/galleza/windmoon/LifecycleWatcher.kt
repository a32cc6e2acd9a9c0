package com.galleza.windmoon

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Marks a method of a [LifecycleWatcher] to be called when its owner passes [event]. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class LifecycleHook(val event: Lifecycle.Event)

typealias OnLifecycle = LifecycleHook

/** Lifecycle observer that calls its own [LifecycleHook] methods for the matching events. */
interface LifecycleWatcher : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        for (method in javaClass.methods) {
            if (method.getAnnotation(LifecycleHook::class.java)?.event == event) {
                method.invoke(this)
            }
        }
    }
}
