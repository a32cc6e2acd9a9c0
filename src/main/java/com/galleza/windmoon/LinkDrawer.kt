/*
 * Keeps one video player per Link, each pulling the link's draw stream with a shared audio SID and
 * volume. addLink and removeLink create or release players under one lock and report each change
 * through LinkEventCallback. addLink also starts a timer that reports every player's voicePower on
 * the main thread. clear stops that timer, releases all players and resets the volume, so the next
 * addLink starts a fresh timer.
 */
package com.galleza.windmoon

import android.os.RemoteException
import com.galleza.soulmatch.link.service.Link
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.meelivevideo.VideoEvent
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class LinkDrawer(private val callback: LinkEventCallback) : VideoEvent.EventListener {

    private val lock = ReentrantLock()
    /**
     * Guarded by lock. The timer reads a copy taken under the same lock, so add and remove may
     * change the list while it emits.
     */
    private val players = ArrayList<LinkPlayer>()
    private val subscriptions: CompositeSubscription by lazy { CompositeSubscription() }
    /**
     * Last volume requested. It is reapplied to all players after each addLink, so a new player
     * matches the rest.
     */
    private var volume = 1f
    /**
     * Audio SID given to each new player; it stays -1 until setSid is called.
     */
    private var sid = -1

    /**
     * 添加链接
     */
    @Throws(RemoteException::class)
    fun addLink(
        id: Long,
        link: Link?
    ) {
        log("LinkDrawer.add():$id, $link")
        if (link == null) return

        // Holds the player already bound to an equal Link, or null when a new player was just
        // created and added.
        val ratio = lock.withLock {
            val found = players.find { it.link == link }
            if (found == null) {
                val context = GlobalContext.getAppContext()
                val player = createVideoPlayer(context)
                player.setAudioSID(sid)
                player.setEventListener(this)
                player.setStreamUrl(link.draw, false)
                player.start()

                val added = LinkPlayer(
                    link,
                    player
                )
                // The player is built, started and added under the same lock as the lookup.
                players.add(added)
            }
            found
        }

        // A new link reports event 1. An existing one has its stored Link updated from the
        // incoming one and reports event 2.
        if (ratio == null) {
            callback.onLinkEventRemote(link, 1)
        } else {
            LinkUpdater.update(ratio.link, link)
            callback.onLinkEventRemote(
                ratio.link,
                2
            )
        }

        // 更新拉流列表声音
        setVolume(volume)

        // 开始或者继续检测每一个拉流的音波
        if (!subscriptions.hasSubscriptions() || subscriptions.isUnsubscribed) {
            // Runs only when no timer is active, so repeated adds share one. clear() empties the
            // composite, which lets the next add start over.
            subscriptions.clear()
            // With a 500 ms step, each player's voicePower is reported about twice a second.
            // onBackpressureDrop discards ticks the consumer has not taken.
            val step = 500L
            val subscription =
                Observable.interval(step, step, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.computation())
                    .flatMap {
                        lock.withLock {
                            // Snapshot copied under the lock, so the emitted players stay fixed
                            // while the shared list changes.
                            val elements = players.toMutableList()
                            Observable.from(elements)
                        }
                    }.observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        callback.onLinkEvent(it.link, it.player.voicePower)
                    }.subscribe(DefaultSubscriber("定时检查拉流声音失败"))
            subscriptions.add(subscription)
        }
    }

    /**
     * 移除链接
     */
    @Throws(RemoteException::class)
    fun removeLink(link: Link?) {
        log("LinkDrawer.remove():$link")
        link ?: return

        // The matching player is silenced, detached and released under the lock. Event 3 is
        // reported either way, with a null link when nothing matched.
        val index = lock.withLock {
            val found = players.find { it.link == link }
            if (found != null) {
                found.player.setVolume(0f)
                found.player.setEventListener(null)
                if (found.player.isPlaying) found.player.stop()
                found.player.release()
                players.remove(found)
            }
            found
        }

        callback.onLinkEventRemote(
            index?.link,
            3
        )
    }

    /**
     * 清除所有链接
     */
    fun clear() {
        log("LinkDrawer.clear():${players.size}")
        subscriptions.clear()

        lock.withLock {
            players.forEach {
                it.player.setVolume(0f)
                it.player.setEventListener(null)
                if (it.player.isPlaying) it.player.stop()
                it.player.release()
            }

            players.clear()
        }

        // Volume returns to full, so players added afterwards start at 1f.
        volume = 1f
    }

    fun setVolume(v: Float) {
        log("LinkDrawer.volume():$v")
        volume = v

        lock.withLock {
            // withLock is inline, so this return exits setVolume and still unlocks.
            if (players.isEmpty()) return
            players.forEach { it.player.setVolume(v) }
        }
    }

    fun setSid(s: Int) {
        log("LinkDrawer.sid():$s")

        sid = s
        lock.withLock {
            players.forEach { it.player.setAudioSID(s) }
        }
    }

    fun getCallback(): LinkEventCallback {
        return callback
    }

    /**
     * Joins nicknames with commas, and a missing user adds an empty entry. For example, "a" plus
     * no user builds "a,," and trimming the last comma gives "a,".
     */
    fun getNicknames(): String {
        val buf = StringBuffer()
        try {
            lock.withLock {
                players.forEach {
                    val nick = it.link.user?.nick ?: ""
                    buf.append(nick)
                    buf.append(",")
                }
            }
        } catch (e: Exception) {
        }
        if (buf.isNotEmpty()) {
            buf.deleteCharAt(buf.length - 1)
        }
        return buf.toString()
    }

    override fun onVideoEvent(event: Int) {}
}
