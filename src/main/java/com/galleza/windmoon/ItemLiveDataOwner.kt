/*
 * Lets a list item view act as its own lifecycle owner, so LiveData can be observed for each item.
 * Observers are removed by key when new data replaces old data, or all at once when the view
 * leaves the window.
 */
package com.galleza.windmoon

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData

class ItemLiveDataOwner(itemView: View) : androidx.lifecycle.LifecycleOwner {
    private val registry = androidx.lifecycle.LifecycleRegistry(this)
    private val liveDataMap = HashMap<String, LiveData<*>>()

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {}
            override fun onViewDetachedFromWindow(v: View?) {
                clearLiveData()
            }
        })
    }

    /**
     * Sets the state to STARTED on every call, so observers become active at once. The registry
     * never reaches DESTROYED, so observers go away only through removeObservers or clearLiveData.
     */
    override fun getLifecycle(): Lifecycle {
        registry.currentState = Lifecycle.State.STARTED
        return registry
    }

    fun setLiveData(key: String, liveData: LiveData<*>) {
        liveDataMap[key]?.removeObservers(this)
        liveDataMap[key] = liveData
    }

    fun removeObservers(key: String) {
        liveDataMap[key]?.removeObservers(this)
    }

    fun clearLiveData() {
        synchronized(this) {
            liveDataMap.values.forEach { it.removeObservers(this) }
            liveDataMap.clear()
        }
    }
}
