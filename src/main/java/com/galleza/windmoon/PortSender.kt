/*
 * Holds outgoing messages until a sync call for the session's live id succeeds, then sends them.
 * subscribe registers the live id and starts the sync, which sendWithLiveId carries out and which
 * is tried up to three times. sendWith records the event, wraps the data in a request with the
 * shared logging callback, and either sends it at once or appends it to pending. The syncing flag
 * and the pending list are shared by sendWith and the sync success callback, and both read and
 * change them only while holding the lock. clear sets syncing back to false, so later messages
 * queue until a new sync succeeds.
 */
package com.galleza.windmoon

import com.wellara.conn.core.uint.UInt16
import com.quavatro.ingkee.network.http.DefaultSubscriber
import org.json.JSONObject
import rx.Observable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

class PortSender(private val session: LiveSlot? = null) : MessageSender() {

    /**
     * Created once and given to every request; it only logs results and failures.
     */
    private val socketCallback by lazy {
        object : ResponseHandler {
            override fun onResult(data: JSONObject?) {
                Logger.log("PortSender.onSocketSuccess():$data")
            }

            override fun onFailure(code: Int, cause: Throwable?) {
                Logger.log("PortSender.onSocketFail():code = $code, cause = ${cause?.message}")
            }
        }
    }

    /**
     * Stays false until a sync succeeds.
     */
    private val syncing = AtomicBoolean(false)
    private val lock = ReentrantLock()
    // Messages held back until the history sync has succeeded
    private val pending = mutableListOf<MessageRequest>()

    fun subscribe() {
        Logger.log("PortSender.subscribe():${session?.getLive() ?: ""}, ${session?.getSlot() ?: -1}")
        LiveRegistry.register(session?.getLive() ?: "")
        syncHistory(0)
    }

    fun unsubscribe() {
        LiveRegistry.unregister(session?.getLive() ?: "")
    }

    /** Joins the session's (new) room, as the call does once its link names the room. */
    fun clear() {
        syncing.set(false)
        subscribe()
    }

    /** Stops taking the room's messages, before the leave message is sent. */
    fun loadHistory() = unsubscribe()

    // Gives up after three attempts; a failed attempt is retried after 200 ms
    private fun syncHistory(i: Int) {
        Logger.log("PortSender.syncHistory():$i")
        // Attempts 0, 1 and 2 send. If each one fails, the chain runs 0, then 1 after 200 ms, then
        // 2, and the call with 3 returns here.
        if (i >= 3) return

        val nextAttempt = i + 1
        // With no connection the safe call skips the send, so neither callback runs and syncing
        // stays false.
        ConnectionManager.getInstance().config.connection?.sendWithLiveId(session?.getLive() ?: "", object : Connection.SendCallback {
            override fun onSuccess() {
                Logger.log("PortSender.syncHistory():success ${syncing.get()}, ${pending.size}")
                // Setting the flag and flushing under the lock keeps a concurrent sendWith from
                // adding to pending after the flush has passed it.
                lock.lock()
                syncing.set(true)
                pending.forEach { send(it) }
                pending.clear()
                lock.unlock()
            }

            override fun onFailure(code: Int, cause: Throwable?) {
                Logger.log("PortSender.syncHistory():code = $code, cause = ${cause?.message}")
                Observable.just(nextAttempt)
                        .delay(200, TimeUnit.MILLISECONDS)
                        .doOnNext { syncHistory(it) }
                        .subscribe(DefaultSubscriber("PortSender syncHistory error."))
            }
        })
    }

    /**
     * Produces {"b":{"ev":event},"version":version}.
     */
    fun buildEnvelope(event: String, version: Long): JSONObject {
        val ev = JSONObject().also { it.put("ev", event) }
        return JSONObject().also {
            it.put("b", ev)
            it.put("version", version)
        }
    }

    fun sendWith(cmd: UInt16 = MessageCmd.COMMON, data: JSONObject, event: String) {
        EventRecorder.record(event, data.toString())
        Logger.log("PortSender.sendWith():${syncing.get()}, cmd = $cmd, data = $data")
        val type = MessageRequest.builder(cmd, data).setCallback(socketCallback).build()
        // The check and the enqueue share the lock with the flush, so each request is either sent
        // here or flushed later.
        lock.lock()
        if (syncing.get()) {
            send(type)
        } else {
            pending.add(type)
        }
        lock.unlock()
    }
}
