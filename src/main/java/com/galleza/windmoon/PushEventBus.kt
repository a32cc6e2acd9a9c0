package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.galleza.soulmatch.business.push.passthrough.PushModel

/** Pass-through pushes by type, for the pages that react to them while they are open. */
class PushEventBus private constructor() {
    private val channels = HashMap<String, MutableLiveData<PushModel>>()

    private fun channel(type: String): MutableLiveData<PushModel> =
        synchronized(channels) { channels.getOrPut(type) { MutableLiveData() } }

    fun observe(type: String, owner: LifecycleOwner, observer: (PushModel?) -> Unit) =
        channel(type).observe(owner, Observer { observer(it) })

    fun removeObserver(type: String, owner: LifecycleOwner) = channel(type).removeObservers(owner)

    /** Hands [model] to the pages observing its type. */
    fun post(model: PushModel) = channel(model.type).postValue(model)

    companion object {
        private val instance = PushEventBus()

        @JvmStatic
        fun getInstance() = instance
    }
}
