package com.galleza.windmoon

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

/** A mapping function (androidx.arch.core.util.Function) under the name the view models implement: XI maps one value. */
fun interface `MediaBrowserCompat$MediaBrowserImplBase$6`<I, O> {
    fun XI(input: I): O
}

/** Transformations.map under the name the view models call it by. */
object getChangingConfigurations {
    @JvmStatic
    fun <X, Y> handleMessage(source: LiveData<X>, mapper: `MediaBrowserCompat$MediaBrowserImplBase$6`<X, Y>): LiveData<Y> =
        Transformations.map(source) { mapper.XI(it) }
}
