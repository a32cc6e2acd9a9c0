/*
 * Runs one audio link session and reports on it to a MixerCallback. start either builds a
 * LinkSession around a new TrackVideoManager or updates the info of the one it already has. It
 * then applies the stored mute and speaker flags, begins sending, and starts polling voice power
 * every 500 ms. Events from the manager come back through onVideoEvent. stop ends the polling,
 * releases the manager and drops the session. setMuted and setSpeakerOn work before or after
 * start, because start applies whatever flags they stored.
 */
package com.galleza.windmoon

import android.os.RemoteException
import com.galleza.soulmatch.link.service.Link
import com.wellara.tracker.override.TrackVideoManager
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.meelivevideo.VideoEvent
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class LinkMixer(private val callback: MixerCallback) : VideoEvent.EventListener {

    /**
     * Null until start gets a non-null link, and null again after stop.
     */
    private var session: LinkSession? = null
    private var speakerOn = false
    private var muted = false
    /**
     * Lazy, so the CompositeSubscription is made on first use; stop calls clear rather than
     * unsubscribe, so the same composite can be reused by the next start.
     */
    private val subscriptionsLazy: Lazy<CompositeSubscription>

    init {
        MethodTrace.enter(13500)
        subscriptionsLazy = lazy { CompositeSubscription() }
        MethodTrace.exit(13500)
    }

    fun getCallback(): MixerCallback {
        return callback
    }

    override fun onVideoEvent(event: Int) {
        MethodTrace.enter(13486)

        when (event) {
            2 -> {
                // Reports -1 when there is no session or manager yet.
                callback.onGetLinkSid(
                    session?.getManager()?.getAudioRecordSid() ?: -1
                )
            }
            4096 -> callback.onClockTick()
        }

        MethodTrace.exit(13486)
    }

    @Throws(RemoteException::class)
    fun start(mic: Long, link: Link?) {
        MethodTrace.enter(13494)
        DebugLog.log("LinkMixer.start():$mic， $link")

        // With a null link, start only logs and does nothing else.
        if (link != null) {
            // A new session is built when there is none or its manager is null; the callback gets
            // 1 for a new link and 2 for an update of the existing info.
            if (session?.getManager() == null) {
                // 开始初始化，先加条线
                session = LinkSession(link, TrackVideoManager(GlobalContext.getAppContext()).apply {
                    setAudioEncodeType(1)
                    setEventListener(this@LinkMixer)
                })
                callback.onLinkEventRemote(link, 1)
            } else {
                // 已经有了连麦，修改connector信息
                session?.getInfo()?.apply {
                    LinkUpdater.update(this, link)
                }
                callback.onLinkEventRemote(session?.getInfo(), 2)
            }

            // setMuted called before start only stored the flag, so it is applied here to the live
            // manager.
            setMuted(muted)
            session?.getManager()?.enableLinkMode(true, true)
            session?.getManager()?.startSend(link.mix, false)
            setSpeakerOn(speakerOn) // 确保这个设置一定生效
            callback.onClockTick() // 开始推流后才能打布局

            // Polling starts only when the composite is empty or unsubscribed, so a second start
            // while it is running adds no second timer.
            if (!subscriptions().hasSubscriptions() || subscriptions().isUnsubscribed()) {
                subscriptions().clear()
                // The first tick comes after 500 ms; ticks that the main thread cannot keep up
                // with are dropped, and the voice power is 0 once no manager exists.
                subscriptions().add(Observable.interval(500, 500,
                    TimeUnit.MILLISECONDS).onBackpressureDrop()
                        .observeOn(AndroidSchedulers.mainThread()).doOnNext {
                            // 轮询声音大小
                            callback.onLinkEvent(
                                link,
                                session?.getManager()?.getVoicePower() ?: 0
                            )
                        }
                        .subscribe(DefaultSubscriber("定时检查推流声音失败")))
            }
        }

        MethodTrace.exit(13494)
    }

    fun stop(reason: Int = -1) {
        MethodTrace.enter(13496)
        DebugLog.log("LinkMixer.stop():$reason")
        // Polling is cleared first, so it stops before the manager it reads is released.
        subscriptions().clear()

        session?.apply {
            getManager()?.apply {
                // Music and sending are stopped only if the manager is sending; the listener is
                // detached so no more video events arrive after release.
                if (isSending()) {
                    stopMusic()
                    stopSend()
                }
                setUseSpeaker(false)
                setEventListener(null)
                finalRelease()
                release()
            }
        }
        session = null
        // Mute is reset but speakerOn is kept, so the next start reapplies the last speaker
        // choice.
        muted = false
        MethodTrace.exit(13496)
    }

    fun setMuted(muted: Boolean) {
        MethodTrace.enter(13498)
        DebugLog.log("LinkMixer.mute():$muted")
        this.muted = muted
        session?.getManager()?.setAudioMute(muted)
        MethodTrace.exit(13498)
    }

    fun setSpeakerOn(enabled: Boolean) {
        MethodTrace.enter(13499)
        DebugLog.log("LinkMixer.speaker():$enabled")
        this.speakerOn = enabled
        session?.getManager()?.setUseSpeaker(enabled)
        MethodTrace.exit(13499)
    }

    private fun subscriptions(): CompositeSubscription {
        MethodTrace.enter(13487)
        val value = subscriptionsLazy.value
        MethodTrace.exit(13487)
        return value
    }
}
