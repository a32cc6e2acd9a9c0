package com.galleza.windmoon

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

/** Receives each new value of the live data it observes. */
typealias DataObserver<T> = androidx.lifecycle.Observer<T>

/** Hands each new value of [data] to [observer] while [owner] is alive. */
fun <T> startObserve(data: LiveData<T>, owner: LifecycleOwner, observer: DataObserver<T>) {
    data.observe(owner, observer)
}
