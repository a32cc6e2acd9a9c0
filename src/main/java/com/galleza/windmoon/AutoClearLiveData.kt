/*
 * A MutableLiveData that drops writes equal to its current value and routes each write by the
 * calling thread. It also owns a lazily created CompositeSubscription. Each observe call watches
 * the owner's lifecycle and clears that shared set on ON_DESTROY, so subscriptions added through
 * subscriptions are released when an observing owner is destroyed.
 */
package com.galleza.windmoon

import android.os.Looper
import androidx.lifecycle.Lifecycle
import rx.subscriptions.CompositeSubscription
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner

class AutoClearLiveData<T> : MutableLiveData<T>() {

    /**
     * Created on the first read of subscriptions, so an instance that is never asked for it never
     * allocates one.
     */
    private val subscriptionsLazy = lazy {
        MethodTrace.enter(22231)
        MethodTrace.enter(22232)
        val subscription = CompositeSubscription()
        MethodTrace.exit(22232)
        MethodTrace.exit(22231)
        subscription
    }

    companion object {
        init {
            MethodTrace.enter(22283)
            MethodTrace.exit(22283)
        }

        fun <T> create(): AutoClearLiveData<T> {
            MethodTrace.enter(22148)
            val autoClearLiveData = AutoClearLiveData<T>()
            MethodTrace.exit(22148)
            return autoClearLiveData
        }
    }

    init {
        MethodTrace.enter(22282)
        MethodTrace.exit(22282)
    }

    /**
     * Clearing unsubscribes and removes every member but leaves the composite usable, so later
     * adds still work after a destroy.
     */
    fun clearSubscriptions() {
        MethodTrace.enter(22276)
        if (!subscriptions.hasSubscriptions()) {
            MethodTrace.exit(22276)
            return
        }
        subscriptions.clear()
        MethodTrace.exit(22276)
    }

    override fun observe(owner: LifecycleOwner, observer: androidx.lifecycle.Observer<in T>) {
        MethodTrace.enter(22278)
        super.observe(owner, observer)
        // One lifecycle observer is added per observe call; with several owners, the first one
        // destroyed clears the subscriptions for all of them.
        owner.lifecycle.addObserver(object : androidx.lifecycle.LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                MethodTrace.enter(22250)
                if (event == Lifecycle.Event.ON_DESTROY) {
                    clearSubscriptions()
                }
                MethodTrace.exit(22250)
            }
        })
        MethodTrace.exit(22278)
    }

    override fun postValue(value: T) {
        MethodTrace.enter(22279)
        // The comparison uses equals against the value already applied. For example, a fresh
        // instance holds null, so postValue(null) is dropped, and a value still queued by an
        // earlier post is not seen here.
        if (getValue() == value){
            MethodTrace.exit(22279)
            return
        }
        // 主线程直接设置，其他线程post
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value)
        } else {
            super.postValue(value)
        }
        MethodTrace.exit(22279)
    }

    override fun setValue(value: T) {
        MethodTrace.enter(22281)
        if (getValue() == value){
            MethodTrace.exit(22281)
            return
        }
        // The base setValue requires the main thread, but here a call from any other thread falls
        // back to a post, so observers receive it later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value)
        } else {
            super.postValue(value)
        }
        MethodTrace.exit(22281)
    }

    val subscriptions: CompositeSubscription
        get() {
            MethodTrace.enter(22275)
            val value = subscriptionsLazy.value
            MethodTrace.exit(22275)
            return value
        }
}
