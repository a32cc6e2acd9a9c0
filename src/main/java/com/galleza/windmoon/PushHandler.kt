package com.galleza.windmoon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galleza.soulmatch.business.push.passthrough.PushModel

/**
 * A link of the push handler chain: a push goes to the first handler whose type matches it, else
 * on to the next one. A handler that keeps the base [handle] posts the push to its queue, where
 * the pages that show it observe it by type ([liveDataFor]).
 */
interface PushHandler {
    var next: PushHandler?
    val queue: EventQueue<PushModel>

    fun matchesType(type: String): Boolean

    /** True when a handler of the chain took the push. */
    fun accept(msg: PushModel?): Boolean {
        if (msg == null) return false
        return if (matchesType(msg.type ?: "")) handle(msg) else next?.accept(msg) ?: false
    }

    fun handle(model: PushModel): Boolean {
        queue.post(model)
        return true
    }

    /** The pushes of [type] as the handler that takes them posts them (none when no handler does). */
    fun liveDataFor(type: String): LiveData<PushModel> =
        if (matchesType(type)) queue.liveData else next?.liveDataFor(type) ?: MutableLiveData()
}

/** The latest events posted, as live data. */
class EventQueue<T> {
    val liveData = MutableLiveData<T>()

    fun post(event: T) = liveData.postValue(event)
}

/**
 * Hands the pushes (vendor and pass-through) to the handler chain: calls, private messages, card
 * likes and links. Push tokens go to [PassThroughPushCenter], which registers them.
 */
object PushDispatcher {
    private val chain: PushHandler? by lazy {
        TypedPushHandler.ChainBuilder()
            .add(CallPushHandler())
            .add(PrivateMessageHandler())
            .add(CardLikePushHandler())
            .add(LinkPushHandler())
            .build()
    }

    @JvmStatic
    fun getInstance(): PushDispatcher = this

    fun dispatch(model: PushModel): Boolean = chain?.accept(model) ?: false

    fun liveDataFor(type: String): LiveData<PushModel> = chain?.liveDataFor(type) ?: MutableLiveData()

    @JvmStatic
    fun onReceiveToken(token: String?, type: Int) = PassThroughPushCenter.onReceiveToken(token, type)
}

/** The push entry points (token, vendor message) under the name the vendor receivers use. */
typealias PushManager = PassThroughPushCenter
