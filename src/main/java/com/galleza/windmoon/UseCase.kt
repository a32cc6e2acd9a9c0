package com.galleza.windmoon

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData

/** One step of work on a parameter; returns the parameter for the next step. */
abstract class UseCase<P> {
    abstract suspend fun invoke(param: P): P

    /**
     * Lifecycle of a list row's view: resumed while the view is attached to a window, created
     * while it is not. The live data the row observes are kept by key, so that rebinding the row
     * to another item drops the observers of the previous one.
     */
    class State(view: View) : LifecycleOwner, View.OnAttachStateChangeListener {
        private val registry = LifecycleRegistry(this)
        private val liveData = HashMap<String, LiveData<*>>()

        init {
            registry.currentState = if (view.isAttachedToWindow) Lifecycle.State.RESUMED else Lifecycle.State.CREATED
            view.addOnAttachStateChangeListener(this)
        }

        override fun getLifecycle(): Lifecycle = registry

        override fun onViewAttachedToWindow(v: View) {
            registry.currentState = Lifecycle.State.RESUMED
        }

        override fun onViewDetachedFromWindow(v: View) {
            registry.currentState = Lifecycle.State.CREATED
        }

        /** Keeps [data] under [key]; the live data kept there before loses this row's observers. */
        fun setLiveData(key: String, data: LiveData<*>) {
            liveData.put(key, data)?.takeIf { it !== data }?.removeObservers(this)
        }

        fun removeLiveData(key: String) {
            liveData.remove(key)?.removeObservers(this)
        }

        fun clearLiveData() {
            liveData.values.forEach { it.removeObservers(this) }
            liveData.clear()
        }
    }
}
