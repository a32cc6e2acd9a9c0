/*
 * Connects the app to a bound link service over Messenger IPC. Each request is an integer-coded
 * Message, and replies come back through a Handler and are forwarded to the LinkCallback. Messages
 * are dropped unless connect() has been requested. Until the binding supplies a Messenger, they
 * wait in pendingMessages and are flushed on connection. Once connected, link change events from
 * LinkDispatcher are compared with the stored links and become drawer remove/add and mixer start
 * requests. Sending happens on the main thread, and connectionLock guards the messenger hand-off
 * and the queue.
 */
package com.galleza.windmoon

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException

import com.galleza.soulmatch.link.model.LinkChangeMessage
import com.galleza.soulmatch.link.service.Link
import com.galleza.soulmatch.link.service.LinkService
import com.quavatro.ingkee.network.http.DefaultSubscriber

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

import okhttp3.internal.toHexString

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class LinkDelegate(linkCallback: LinkCallback): ServiceConnection, android.os.Handler.Callback {
    private val callback = linkCallback
    /**
     * Reentrant because onServiceConnected holds it while subscribeLinkChanges calls sendMessage,
     * which locks again on the same thread.
     */
    private val connectionLock = ReentrantLock()
    private var serviceMessenger: Messenger? = null
    /**
     * Messages sent before the binding completes; they are flushed in order on connect and
     * discarded when the service disconnects.
     */
    private val pendingMessages: MutableList<Message> = ArrayList()
    /**
     * Links from the last sync, kept so the next sync can tell which links vanished.
     */
    private val links: MutableList<Link> = ArrayList()
    /**
     * Gate for sendMessage: while false, every message is dropped rather than queued.
     */
    private val connectRequested = AtomicBoolean(false)
    /**
     * Set as replyTo on each outgoing message. It is first read in sendMessage's main-thread
     * branch, so its Handler binds to the main looper.
     */
    private val replyMessenger: Messenger by lazy { Messenger(Handler(this)) }
    private val subscriptions = CompositeSubscription()

    companion object {
        // Reply codes come out as 0x1001 (disconnect/heartbeat), 0x1002 (received link) and 0x1003
        // (closed link).
        private const val REPLY_WHAT = 0x1000
        private const val REPLY_DISCONNECTED = REPLY_WHAT + 0x01
        private const val REPLY_RECEIVED_LINK = REPLY_WHAT + 0x02
        private const val REPLY_CLOSED_LINK = REPLY_WHAT + 0x03
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        AppLogger.log("LinkDelegate.onServiceDisconnected():$name")
        // Runs while serviceMessenger is still set, so the reset request (what = 2) takes the
        // direct send path instead of the queue.
        resetLinks()
        serviceMessenger = null
        connectionLock.lock()
        pendingMessages.clear()
        connectionLock.unlock()
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        AppLogger.log("LinkDelegate.onServiceConnected():$name, $service")
        // A null binder leaves the delegate unconnected and keeps anything already queued.
        service ?: return

        connectionLock.lock()
        serviceMessenger = Messenger(service)
        // Because serviceMessenger is already set, the what = 1 request from here is sent
        // directly, ahead of the queued messages.
        subscribeLinkChanges()
        pendingMessages.forEach { serviceMessenger?.send(it) }
        pendingMessages.clear()
        connectionLock.unlock()
    }

    fun connect() {
        AppLogger.log("LinkDelegate.connect():${isConnected()}")
        // Set before binding so that messages sent while the bind is in progress are queued
        // instead of dropped.
        connectRequested.set(true)
        if (!isConnected()) {
            LinkService.bind(this)
        }
    }

    fun disconnect() {
        AppLogger.log("LinkDelegate.disconnect():${isConnected()}")
        connectRequested.set(false)
        if (isConnected()) {
            LinkService.unbind(this)
        }
        // Stops link change handling and any drawer/mixer emissions still pending.
        subscriptions.clear()
    }

    fun isConnected() = serviceMessenger != null

    override fun handleMessage(response: Message?): Boolean {
        if (response != null) {
            when (response.what) {
                REPLY_DISCONNECTED -> {
                    // arg1 of zero or less signals a reset; every such reply also counts as a
                    // heartbeat.
                    if (response.arg1 <= 0) {
                        callback.onConnectionReset()
                    }
                    callback.onHeartbeat()
                }
                REPLY_RECEIVED_LINK -> callback.onLinkUpdate(response.obj as Link, response.arg1)
                REPLY_CLOSED_LINK -> callback.onLinkStatus(response.obj as Link, response.arg1)
            }
        }
        // Reports every message as handled, including unknown codes.
        return true
    }

    fun sendMessage(msg: Message) {
        if (connectRequested.get().not()) {
            return
        }
        // Calls from other threads re-enter on a main-thread worker, so the send and the lazy
        // replyMessenger always run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // switch to main thread worker
            val worker = AndroidSchedulers.mainThread().createWorker()
            worker.schedule{
                sendMessage(msg)
            }
        } else {
            msg.replyTo = replyMessenger
            connectionLock.lock()
            if (isConnected()) {
                try {
                    serviceMessenger?.send(msg)
                } catch (e: RemoteException) {
                    AppLogger.log("LinkDelegate.sendMessage():${msg.what}, $e")
                }
            } else {
                // Queued under the lock; connect() then binds, and onServiceConnected flushes the
                // queue.
                pendingMessages += msg
                connect()
            }
            connectionLock.unlock()
        }
    }

    private fun subscribeLinkChanges() {
        // For each successful change, syncLinks runs before updateUsers, so removals of vanished
        // links go out before additions. syncLinks gets wall-clock time; updateUsers gets the
        // message version.
        subscriptions.add(LinkDispatcher.instance
                .observe(LinkChangeMessage::class.java)
                .filter(SuccessfulLinkChangeFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { syncLinks(System.currentTimeMillis(), it.users)}
                .doOnNext { updateUsers(it.version, it.users) }
                .subscribe(DefaultSubscriber("receiver link change.")))

        val msg = Message.obtain().apply {
            what = 1
        }
        sendMessage(msg)
    }

    private fun resetLinks() {
        subscriptions.clear()
        val message = Message.obtain().apply {
            what = 2
        }
        sendMessage(message)
    }

    fun requestMixerRestart() {
        val message = Message.obtain().apply {
            what = 3
        }
        sendMessage(message)
    }

    fun closeMixer() {
        val message = Message.obtain().apply {
            what = 4
        }
        sendMessage(message)
    }

    fun syncLinks(timestamp: Long, list: List<Link>) {
        // Example: stored [A, B], new list [B, C] gives removeFromDrawer(A), and links becomes [B,
        // C]. Matching uses equals via contains. With nothing stored, the list is only saved.
        callback.onClosed(timestamp)

        if (links.isNotEmpty()) {
            links.filter { list.contains(it).not() }
                    .forEach(::removeFromDrawer)
            links.clear()
        }
        links.addAll(list)
    }

    fun updateUsers(timestamp: Long, users: List<Link>) {
        AppLogger.log("LinkDelegate.updateLink():$users")
        callback.onClosed(timestamp)
        // The comparator orders false before true, so the current user's link comes last and
        // drawer additions are sent before startMixer.
        users.sortedWith(LinkUidComparator()).let {
            AppLogger.log("LinkDelegate.updateLink():${it.firstOrNull()?.uid}")
            val subscription = Observable.from(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { link ->
                        if (link.uid != UserManager.ins().uid) {
                            addToDrawer(link)
                        } else {
                            startMixer(link)
                        }
                    }
                    .subscribe(DefaultSubscriber("update link error."))
            subscriptions.add(subscription)
        }
    }

    fun startMixer(info: Link) {
        callback.run {
            val id = nativeHandle()
            AppLogger.log("LinkDelegate.mixerStart():${info.uid}, ${id.toHexString()}")

            Message.obtain().apply {
                what = 257
                // The 64-bit native handle is split across two ints: id 0x0000000123456789 gives
                // arg1 = 1 and arg2 = 0x23456789. The low half turns negative when its bit 31 is
                // set, but its bits are kept. run returns the built Message.
                arg1 = (id shr Int.SIZE_BITS).toInt()
                arg2 = (id and 0xFFFFFFFF).toInt()
                obj = info
            }
        }.let(::sendMessage)
    }

    fun setMixerMute(mute: Boolean) {
        AppLogger.log("LinkDelegate.mixerMute():$mute")
        Message.obtain().apply {
            what = 258
            arg1 = if (mute) 1 else 0
        }.let(::sendMessage)
    }

    fun setMixerSpeaker(speaker: Boolean) {
        AppLogger.log("LinkDelegate.mixerSpeaker():$speaker")
        Message.obtain().apply {
            what = 259
            arg1 = if (speaker) 1 else 0
        }.let(::sendMessage)
    }

    fun addToDrawer(info: Link) {
        callback.run {
            val id = nativeHandle()
            AppLogger.log("LinkDelegate.drawerAdd():${info.uid}, ${id.toHexString()}")
            Message.obtain().apply {
                what = 513
                // Uses the same high/low split of the native handle as startMixer.
                arg1 = (id shr Int.SIZE_BITS).toInt()
                arg2 = (id and 0xFFFFFFFF).toInt()
                obj = info
            }
        }.let(::sendMessage)
    }

    fun removeFromDrawer(info: Link) {
        Message.obtain().apply {
            // A removal carries only the link, with no native handle.
            what = 514
            this.obj = info
        }.let(::sendMessage)
    }
}
