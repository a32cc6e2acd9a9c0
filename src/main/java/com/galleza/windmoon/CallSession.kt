/*
 * Holds the state of one two-party call and the LiveData the call screens observe: room id, slot,
 * both users, mic and speaker flags, duration, stability and link counters. bind starts the mixer,
 * attaches the receiver and subscribes to CallConnectMessage. Incoming long-connection messages go
 * through onMessageArrival into LinkDispatcher, and a connect message starts a one-second duration
 * ticker. handleCallLinkMessage must supply liveId and slot first; until then liveId stays "0" and
 * every LinkRoomApi call is skipped. unbind and onDisconnect tear down the mixer, the dispatcher,
 * the heartbeat and the ticker.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.model.CallConnectMessage
import com.galleza.soulmatch.link.model.CallLinkMessage
import com.galleza.soulmatch.link.model.EndMessage
import com.galleza.soulmatch.link.service.Link
import com.galleza.soulmatch.link.service.UserSimple
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Needed because the ticker used in handleCallConnect is an obsolete coroutines API.
 */
@ObsoleteCoroutinesApi
class CallSession : MessageArrivalListener, SurfaceConfig.ConfigType, LinkListener, LiveSlot {

    init {
        Tracer.enter(14919);
    }

    /**
     * The stored value is returned by closedAt() and passed as the last argument of every
     * LinkRoomApi call below.
     */
    override fun onClosed(value: Long) {
        closedAt = value
    }

    override fun closedAt(): Long {
        return closedAt
    }

    /**
     * Built on the first mixer() call; later calls reuse that same MixerService.
     */
    private val rotationHolder by lazy {
        Tracer.enter(15319);
        Tracer.enter(15320);
        val callToneRotation = MixerService(this)
        Tracer.exit(15320);
        Tracer.exit(15319);
        callToneRotation
    }

    /**
     * These defaults are reapplied to the mixer by handleCallConnect, so changes made before the
     * call connects still take effect.
     */
    private var speakerOn: Boolean = true
    private var micOn: Boolean = false

    val stabilityState = StateLiveData<Boolean>()
    /**
     * Starts at -1 so that the ticker's first increment shows 0 as soon as the call connects.
     */
    var durationSeconds = StateLiveData(-1)
        private set

    /**
     * liveId "0" (or blank) means no room yet; the room API guards test for exactly that.
     */
    private var slot = 0
    var liveId = "0"
        private set

    // The screens observe this name; the heartbeat writes stabilityState.
    var unstable = stabilityState
        private set

    /**
     * Shared by all LinkRoomApi calls; handleCallLinkMessage clears it whenever a new room is
     * assigned.
     */
    private val messageSender = PortSender(this)
    /**
     * The heartbeat starts as soon as the session is constructed, not in bind; onDisconnect stops
     * it.
     */
    private val heartbeatTimer =
        HeartbeatTimer(this).apply { start() }

    var myUser: UserSimple? = null
    var taUser: UserSimple? = null

    private var closedAt = 0L

    /**
     * Filled by onLinkUpdate, split by whether the link's uid is the logged-in user's.
     */
    val localCounter = StateLiveData<Int>()
    val remoteCounter = StateLiveData<Int>()

    init {
        Tracer.exit(14919);
    }

    /** The screens' names for this session's state (LinkViewModel). */
    val connected = StateLiveData(false)
    /**
     * talkTime and linkDuration hand out the same durationSeconds object; channel reads liveId on
     * each access.
     */
    val talkTime get() = durationSeconds
    fun linkDuration(): StateLiveData<Int> = durationSeconds
    val channel get() = liveId
    var ready: Boolean
        get() = speakerOn
        @JvmName("assignReady") set(value) = setReady(value)
    var micEnabled: Boolean
        get() = micOn
        @JvmName("assignMicEnabled") set(value) = setMicEnabled(value)
    /**
     * Kept so that unbind can cancel the subscription made in bind.
     */
    private var connectSubscription: rx.Subscription? = null
    /** Hands the long connection's messages to onMessageArrival while bound. */
    private val receiver = PortReceiver(this)

    fun updateTaUser(user: UserSimple) { taUser = user }
    fun updateMyUser(user: UserSimple) { myUser = user }
    fun updateLink(msg: CallLinkMessage) = handleCallLinkMessage(msg)
    fun startTalking(msg: CallLinkMessage) = handleCallUsers(msg)

    /** Starts the mixer link and waits for the call's connect message. */
    fun bind() {
        mixer().connect()
        receiver.observe()
        // Any CallConnectMessage posted to the dispatcher, for example from onMessageArrival, now
        // runs handleCallConnect.
        connectSubscription = LinkDispatcher.instance.observe(CallConnectMessage::class.java)
            .subscribe { handleCallConnect(it) }
    }

    /**
     * Reverses bind, then runs the full teardown in onDisconnect.
     */
    fun unbind() {
        receiver.dispose()
        connectSubscription?.unsubscribe()
        connectSubscription = null
        onDisconnect()
    }

    private fun mixer(): MixerService {
        Tracer.enter(14893);
        val mixerService = rotationHolder
        Tracer.exit(14893);
        return mixerService
    }

    override fun getSlot(): Int {
        return slot
    }

    override fun getLive(): String {
        return liveId
    }

    /**
     * Sets the room and both users, then sends one keep-alive for the new room right away.
     */
    fun handleCallLinkMessage(callLinkMessage: CallLinkMessage) {
        Tracer.enter(14896);
        liveId = callLinkMessage.live
        slot = callLinkMessage.slot
        taUser = callLinkMessage.getTaUser()
        myUser = callLinkMessage.getMyUser()
        messageSender.clear()
        RoomLinkKeepAliveApi.sendKeepAlive(liveId, slot)
        Tracer.exit(14896);
    }

    fun handleCallUsers(callLinkMessage: CallLinkMessage) {
        Tracer.enter(14898);
        // Mixer index 0 is synced with the message's users, and the mixer is set muted with true
        // until handleCallConnect reapplies micOn.
        mixer().syncLinks(0, callLinkMessage.users)
        mixer().updateUsers(0, callLinkMessage.users)
        mixer().setMixerMute(true)
        Tracer.exit(14898);
    }

    /**
     * postValue lets connected be set from any thread, while the ticker runs on MainScope's main
     * dispatcher.
     */
    fun handleCallConnect(connectMessage: CallConnectMessage) {
        Tracer.enter(14899);
        mixer().setMixerMute(micOn)
        setReady(speakerOn)
        connected.postValue(true)
        MainScope().launch {
            Tracer.enter(14848);
            // Cancels any earlier ticker so that a repeated connect message does not run two
            // counters; the count continues from the current value and is not reset.
            tickerChannel?.cancel()
            // Initial delay 0 gives an immediate tick, then one tick every 1000 ms. Consuming the
            // first tick and incrementing gives -1 → 0 at once and 1 about a second later.
            tickerChannel = ticker(1000, 0)
            tickerChannel?.receive()
            // The loop leaves only through the exception that receive throws once tickerChannel is
            // cancelled.
            while (true) {
                // A null value counts as 0 before the increment.
                durationSeconds.value = (durationSeconds.value ?: 0) + 1
                tickerChannel?.receive()
            }
            Tracer.exit(14848);
        }
        Tracer.exit(14899);
    }

    fun onCallStart() {
        Tracer.enter(14901);
        mixer().requestMixerRestart()
        Tracer.exit(14901);
    }

    fun onCallPause() {
        Tracer.enter(14902);
        mixer().pause()
        Tracer.exit(14902);
    }

    fun onCallStop() {
        Tracer.enter(14904);
        mixer().connect()
        Tracer.exit(14904);
    }

    var tickerChannel: ReceiveChannel<Unit>? = null
    /**
     * Always updates the local flag and the mixer; the server is told only once a room id exists.
     * Before handleCallLinkMessage, liveId is "0" and no updateMic is sent.
     */
    fun setMicEnabled(enabled: Boolean) {
        Tracer.enter(14905);
        micOn = enabled
        mixer().setMixerMute(enabled)
        if (liveId.isNotBlank() && liveId != "0") {
            LinkRoomApi.updateMic(
                messageSender,
                liveId,
                closedAt(),
                enabled
            )
        }
        Tracer.exit(14905);
    }

    /**
     * Local only: the flag drives both the mixer speaker and the system audio routing, and no
     * server call is made.
     */
    fun setReady(enable: Boolean) {
        Tracer.enter(14906);
        speakerOn = enable
        mixer().setMixerSpeaker(enable)
        AudioRouteManager.instance.setAudioRouting(enable)
        Tracer.exit(14906);
    }

    /**
     * Sends quitSeat for the current liveId and slot, but only when a room id exists.
     */
    fun serviceConnected() {
        Tracer.enter(14907);
        if (liveId.isNotBlank() && liveId != "0") {
            LinkRoomApi.quitSeat(
                messageSender,
                liveId,
                slot,
                closedAt()
            )
        }
        Tracer.exit(14907);
    }

    /**
     * Order: give up the seat, load history, leave the room, then tear everything down.
     */
    fun connectSuccess() {
        Tracer.enter(14908);
        serviceConnected()
        messageSender.loadHistory()
        if (liveId.isNotBlank() && liveId != "0") {
            LinkRoomApi.leaveRoom(messageSender, liveId, closedAt())
        }
        onDisconnect()
        Tracer.exit(14908);
    }

    /**
     * Disposes the shared LinkDispatcher.instance rather than a per-session object; cancelling the
     * ticker stops the duration count, and durationSeconds keeps its last value.
     */
    fun onDisconnect() {
        Tracer.enter(14909);
        mixer().disconnect()
        LinkDispatcher.instance.dispose()
        heartbeatTimer.stop()
        tickerChannel?.cancel()
        Tracer.exit(14909);
    }

    /**
     * dispatch turns the raw event, type and JSON into a link message, or null, which is dropped.
     * A message whose check() is true and whose live differs from liveId, such as live "12"
     * against liveId "34", is logged and dropped. Any other message is posted, whatever its live.
     */
    override fun onMessageArrival(
        live: String,
        event: String,
        type: String,
        message: JSONObject
    ) {
        Tracer.enter(14911);
        val linkMessage = LinkDispatcher.instance.dispatch(event, type, message)
        if (linkMessage != null) {
            if (linkMessage.check() && live != liveId) {
                LinkLogger.log("LinkOne2OneViewModel.onMessageArrival():$live != $liveId, $event, $type, $message")
                Tracer.exit(14911);
                return
            }

            LinkDispatcher.instance.post(linkMessage)
        }
        Tracer.exit(14911);
    }

    override fun onConnectionReset() {
        Tracer.enter(14912);
        // Re-enters the current room after a reset; skipped while there is no room id.
        if (liveId.isNotBlank() && liveId != "0") {
            LinkRoomApi.enterRoom(messageSender, liveId, closedAt())
        }
        Tracer.exit(14912);
    }

    /**
     * Compares against UserManager's current uid to decide which counter gets the size.
     */
    override fun onLinkUpdate(link: Link, size: Int) {
        Tracer.enter(14916);
        if (link.uid == UserManager.getInstance().uid) {
            localCounter.postValue(size)
        } else {
            remoteCounter.postValue(size)
        }
        Tracer.exit(14916);
    }

    /**
     * Status changes are ignored.
     */
    override fun onLinkStatus(link: Link, status: Int) {
    }

    override fun onHeartbeat() {
        Tracer.enter(14915);
        // No room means no heartbeat; the exit call comes before the early return so that the
        // enter/exit pair still matches.
        if (liveId.isBlank() || liveId == "0") {
            Tracer.exit(14915);
            return
        }
        LinkRoomApi.heartBeat(messageSender, liveId, slot, closedAt())
        // The keep-alive result is observed once per heartbeat.
        LiveDataObservers.observeNonNullOnce(RoomLinkKeepAliveApi.sendKeepAlive(liveId, slot)) {
            Tracer.enter(15303);
            if (it.isSuccess()) {
                // A success without data counts as unstable, and the value is written only when it
                // changes, so observers are not notified again with the same value.
                val unstable = it.getData()?.isUnStability ?: true
                if (unstable != stabilityState.value) {
                    stabilityState.value = unstable
                }
            } else if (it.code == 2609) {
                LinkDispatcher.instance.post(EndMessage(it.errorMsg ?: ""))
            }
            Tracer.exit(15303);
        }
        Tracer.exit(14915);
    }
}
