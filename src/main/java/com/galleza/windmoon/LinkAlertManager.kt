/*
 * Runs the one-to-one voice link lifecycle as a state machine on linkType: IDLE goes to INVITE for
 * an outgoing call or RECEIVE for an incoming one, then to TALKING once a CallLinkMessage
 * succeeds, and back to IDLE on stop, refuse, cancel, timeout or hang-up. Outgoing calls pass
 * through startLink, a server request, then startInvite. Incoming calls pass through startReceive,
 * internalStartReceive and acceptInvite. Shared state is linkType, isMatchLink, the LinkViewModel
 * in model, the two timeout mechanisms and the two jobs. Signalling messages are subscribed once
 * at object initialisation, and login, logout and network reconnects hook in through the app task
 * overrides and onEventMainThread.
 */
package com.galleza.windmoon

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.LinkMatchActivity
import com.galleza.soulmatch.link.LinkOne2OneActivity
import com.galleza.soulmatch.link.LinkType
import com.galleza.soulmatch.link.model.CallCancelMessage
import com.galleza.soulmatch.link.model.CallConnectMessage
import com.galleza.soulmatch.link.model.CallLinkMessage
import com.galleza.soulmatch.link.model.CallReceiveGiftMessage
import com.galleza.soulmatch.link.model.CallRefuseMessage
import com.galleza.soulmatch.link.model.CallTimeoutMessage
import com.galleza.soulmatch.link.model.CallingRespCode
import com.galleza.soulmatch.link.model.EndMessage
import com.galleza.soulmatch.link.model.LinkFeeDeductionMessage
import com.galleza.soulmatch.link.service.UserSimple
import com.galleza.soulmatch.link.track.LinkFinishTrack
import com.galleza.soulmatch.link.track.LinkMatchedTrack
import com.galleza.soulmatch.link.track.LinkResponseTrack
import com.galleza.soulmatch.link.view.FloatLinkEventView
import com.galleza.soulmatch.link.view.LinkLinkingView
import com.galleza.soulmatch.link.view.LinkReceiveView
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.meelivevideo.VideoManager
import com.quavatro.meelivevideo.utilities.SDKToolkit
import com.quavatro.meelivevideo.zego.ZegoKeeper
import com.zego.zegoliveroom.ZegoLiveRoom

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import rx.android.schedulers.AndroidSchedulers
import androidx.core.app.ActivityCompat

/**
 * Singleton link controller; its init block subscribes to link signalling on first access, so the
 * subscription exists once for the process.
 */
@ObsoleteCoroutinesApi
object LinkAlertManager : AppTaskProvider() {

    // Zego app id
    private const val ZEGO_APP_ID = 0L

    /**
     * Both float views are created lazily with the application context on first use and then
     * reused for every later call.
     */
    private fun getLinkingView(): LinkLinkingView {
        return linkingViewLazy.value
    }

    private fun getReceiveView(): LinkReceiveView {
        return receiveViewLazy.value
    }

    private val linkingViewLazy = lazy { LinkLinkingView(GlobalContext.getAppContext()) }
    private val receiveViewLazy = lazy { LinkReceiveView(GlobalContext.getAppContext()) }

    /**
     * Outgoing ring timeout; stopInvite, inviteRefuse and linkTimeOut cancel it and set it to
     * null.
     */
    internal var inviteJob: Job? = null
    /**
     * Lives for the duration of a talk; cancelling it runs the finally block in
     * internalStartLinking, which unregisters the phone call listener.
     */
    internal var linkJob: Job? = null

    /**
     * Invoked by acceptInvite right after the accept request is issued, not when the server
     * answers.
     */
    var receiveInviteCallBack: (() -> Unit)? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * State changes made in this object go through setLinkType, so each transition is logged with
     * its old and new value.
     */
    internal var linkType = LinkType.IDLE

    /**
     * Posted 15 s after the accept loading dialog appears, so the dialog closes even if no
     * response arrives.
     */
    private val acceptTimeoutTask: Runnable = Runnable { dismissAcceptLoading() }

    /**
     * Posted when an incoming invite starts ringing; hideLinkAlert removes it in its RECEIVE
     * branch.
     */
    private val receiveTimeoutTask: Runnable = Runnable { linkTimeOut() }

    var onGetTaUserInfoListener: ((UserSimple) -> Unit)? = null

    val receiveLinkGift = EventData<CallReceiveGiftMessage>()

    /**
     * Created by buildViewModel and released by disposeViewModel; while it is null, tracking falls
     * back to id 0 and live id "0".
     */
    var model: LinkViewModel? = null
        private set

    /**
     * Returns this same singleton.
     */
    val instance get() = this

    internal var acceptLoadingDialog: IkLoadingDialog? = null

    /**
     * True for match-originated links (invite type 2 or fromMatch). It selects the value 3 instead
     * of 2 in tracking, the type 2 instead of 0 for stop and refuse, and the match-page relaunch
     * in finishLinkActivity.
     */
    internal var isMatchLink = false

    private fun setLinkType(value: LinkType) {
        LinkLog.info(LinkExt.logMessage("LinkAlertManager linkType from $linkType to $value"))
        linkType = value
    }

    /**
     * Guards run in order: not idle shows a toast, no top activity returns silently, and a missing
     * microphone permission triggers a request (code 1) and returns, so the caller must start
     * again after the grant. State does not change until the startCall request succeeds. For
     * example, startLink(42, type = 2) leads to startInvite(42, 2), which sets isMatchLink to true
     * and opens the activity with option 1.
     */
    fun startLink(userId: Int, showMoneyTips: Boolean = true, type: Int = 0) {
        if (!linkCheck()) {
            return
        }

        val topAty = AppStatus.activityTracker.topActivity() ?: return

        if (PermissionCheck.checkPermission(topAty, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(topAty, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
            return
        }

        LinkExt.request(
            LinkCallApi.startCall(userId, type),
            { startInvite(userId, type) }
        )
    }

    /**
     * Sets INVITE before building the model, so isInviting is already true while the activity
     * opens.
     */
    private fun startInvite(userId: Int, type: Int = 0) {
        LinkLog.info(LinkExt.logMessage("startInvite userId: $userId, type=$type"))
        setLinkType(LinkType.INVITE)
        isMatchLink = type == 2
        getLinkingView().from = if (isMatchLink) 1 else 0

        buildViewModel()

        // The peer profile comes only from the cached user model; with no cache, neither the model
        // nor onGetTaUserInfoListener receives it here.
        UserRepository.getInstance(userId).getUserModel()?.let { entity ->
            val simple = UserSimple(
                userId,
                entity.nick,
                entity.portrait,
                entity.gender,
                entity.birth,
                entity.description
            )
            model?.updateTaUser(simple)
            onGetTaUserInfoListener?.invoke(simple)
        }

        UserRepository.getInstance().getUserModel()?.let { entity ->
            model?.updateMyUser(
                UserSimple(
                    UserManager.ins().uid,
                    entity.nick,
                    entity.portrait,
                    entity.gender,
                    entity.birth,
                    entity.description
                )
            )
        }

        // Activity option 0 is used only for type 0; types 1 and 2 both map to 1.
        AppStatus.activityTracker.topActivity()?.let {
            LinkOne2OneActivity.LaunchOptions(it, if (type == 0) 0 else 1)
                .start()
        }
        // gives up on the invite if nobody answers in time
        inviteJob = MainScope().launch {
            // 65 * 1000 = 65000 ms, the same ring limit used for incoming invites.
            delay(65 * 1000L)
            linkTimeOut()
        }
    }

    /**
     * Asks the server for the current user's waiting state; the result is only logged here.
     */
    fun checkCallStatus() {
        LinkLog.debug(LinkExt.logMessage("checkCallStatus()"))
        LinkExt.request(
            LinkCallApi.checkWaitStatus(UserManager.ins().uid),
            { LinkLog.debug(LinkExt.logMessage("checkCallStatus result: $it")) }
        )
    }

    /**
     * RECEIVE is set at once, so isWaitForLink holds even while the UI waits for the foreground.
     * The deferred branch checks the state again because a cancel or timeout may have reset it in
     * the meantime.
     */
    fun startReceive(userName: String, fromMatch: Boolean = false) {
        setLinkType(LinkType.RECEIVE)
        isMatchLink = fromMatch
        getLinkingView().from = if (isMatchLink) 1 else 0

        if (AppStatus.isInBackground()) {
            LinkExt.runOnForeground(AppStatus.foregroundSignal(), {
                LinkLog.info(LinkExt.logMessage("startReceive in background"))
                if (linkType == LinkType.RECEIVE) {
                    internalStartReceive(userName, fromMatch)
                }
            })
        } else {
            internalStartReceive(userName, fromMatch)
        }
    }

    /**
     * hideLinkAlert runs before the state becomes IDLE because it picks which view to remove from
     * the current linkType.
     */
    fun stopInvite() {
        LinkLog.info(LinkExt.logMessage("stopInvite linkType: $linkType"))
        if (linkType != LinkType.INVITE) return

        inviteJob?.cancel()
        inviteJob = null
        hideLinkAlert()
        setLinkType(LinkType.IDLE)

        LinkCallApi.stopCall(if (isMatchLink) 2 else 0)

        disposeViewModel()
    }

    /**
     * Only acts while TALKING. The finish track (reason 3) reads model before it is disposed, and
     * the SDK is released before the model goes away. A from value containing
     * "CheckHeartBeatTimeout" selects the heartbeat toast; any other value gets the normal end
     * toast.
     */
    fun endLinking(from: String = "") {
        LinkLog.info(LinkExt.logMessage("endLinking linkType: $linkType"))
        if (!calling()) return

        TrackReporter.report(
            LinkFinishTrack(
                model?.taUser?.id ?: 0,
                model?.liveId ?: "0",
                3,
                if (isMatchLink) 3 else 2,
                from
            )
        )

        VideoManager.stopSDKLog()
        ZegoKeeper.releaseZegoSDK()

        model?.connectSuccess()
        // Also cancels linkJob, which removes the phone call listener.
        disposeViewModel()

        if (from.contains("CheckHeartBeatTimeout")) {
            KeToast.show(GlobalContext.getString(R.string.link_one2one_heartbeat_timeout))
        } else {
            KeToast.show(GlobalContext.getString(R.string.link_one2one_end))
        }
        // Still TALKING here, so the linking float view is the one removed.
        hideLinkAlert()
        setLinkType(LinkType.IDLE)
        finishLinkActivity()
        isMatchLink = false
    }

    /**
     * Returns isIdle() and shows the "already linking" toast whenever the result is false.
     */
    fun linkCheck(): Boolean {
        val result = isIdle()
        if (!result) {
            KeToast.show(GlobalContext.getString(R.string.message_list_link_linking_tips))
        }
        return result
    }

    fun calling(): Boolean {
        return linkType == LinkType.TALKING
    }

    /**
     * True in both waiting states, before any talk begins.
     */
    fun isWaitForLink(): Boolean {
        return linkType == LinkType.RECEIVE || linkType == LinkType.INVITE
    }

    fun isInviting(): Boolean {
        return linkType == LinkType.INVITE
    }

    fun isReceiving(): Boolean {
        return linkType == LinkType.RECEIVE
    }

    fun isIdle(): Boolean {
        return linkType == LinkType.IDLE
    }

    /**
     * Leaves linkType at RECEIVE; only startLinking moves it to TALKING. The match path calls it
     * with type 2. The loading dialog closes on the request callback, on the 15 s timeout, or in
     * startLinking.
     */
    fun acceptInvite(type: Int = 0) {
        LinkLog.info(LinkExt.logMessage("acceptInvite linkType: $linkType"))
        if (linkType != LinkType.RECEIVE) return

        val topAty = AppStatus.activityTracker.topActivity() ?: run {
            LinkLog.info(LinkExt.logMessage("need topActivity"))
            return
        }

        if (PermissionCheck.checkPermission(topAty, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(topAty, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
            return
        }
        showAcceptLoading()

        LinkExt.request(
            LinkCallApi.respondCall(
                CallingRespCode.ACCEPT.ordinal,
                type
            ),
            { dismissAcceptLoading() }
        )

        receiveInviteCallBack?.invoke()
    }

    /**
     * Sends REFUSE with type 2 for match links or 0 otherwise, then hides the ring view and
     * disposes the model.
     */
    fun refuseInvite() {
        LinkLog.info(LinkExt.logMessage("refuseInvite linkType: $linkType"))
        if (linkType != LinkType.RECEIVE) return

        LinkCallApi.respondCall(
            CallingRespCode.REFUSE.ordinal,
            if (isMatchLink) 2 else 0
        )
        hideLinkAlert()
        setLinkType(LinkType.IDLE)
        disposeViewModel()

    }

    /**
     * Hides the ring view and returns to IDLE without sending a response, then reports a response
     * track with result 2 and type 2.
     */
    fun ignoreInvite() {
        LinkLog.info(LinkExt.logMessage("ignoreInvite linkType: $linkType"))
        if (linkType != LinkType.RECEIVE) return

        hideLinkAlert()
        setLinkType(LinkType.IDLE)

        TrackReporter.report(LinkResponseTrack(result = 2, type = 2))
    }

    /**
     * The linking view is bound to the model and its speaker and mute flags are set before it is
     * added as a float view.
     */
    fun showFloating(speakerOpen: Boolean = true, muteOpen: Boolean = false) {
        FloatViewManager.addFloatView(
            getLinkingView().apply {
                bindModel()
                linkSpeakerOpen = speakerOpen
                linkMuteOpen = muteOpen
            }
        )
    }

    /**
     * Decides from the current state, so callers invoke it before setting IDLE; in IDLE nothing is
     * removed.
     */
    fun hideLinkAlert() {
        when (linkType) {
            LinkType.INVITE -> {
                FloatViewManager.removeView(getLinkingView())
            }
            LinkType.RECEIVE -> {
                mainHandler.removeCallbacks(receiveTimeoutTask)
                FloatViewManager.removeView(getReceiveView())
            }
            LinkType.TALKING -> {
                FloatViewManager.removeView(getLinkingView())
            }
            else -> {
            }
        }
    }

    /**
     * Reacts to the caller cancelling while this side is still ringing; it has no effect in any
     * other state.
     */
    internal fun receiveCancel() {
        LinkLog.info(LinkExt.logMessage("receiveCancel linkType: $linkType"))
        if (linkType != LinkType.RECEIVE) return

        hideLinkAlert()
        setLinkType(LinkType.IDLE)
        isMatchLink = false
        KeToast.show(GlobalContext.getString(R.string.link_one2one_cancel))

        disposeViewModel()
    }

    /**
     * Reacts to the callee refusing; it closes the link page before clearing isMatchLink, since
     * finishLinkActivity reads that flag.
     */
    internal fun inviteRefuse() {
        LinkLog.info(LinkExt.logMessage("inviteRefuse linkType: $linkType"))
        if (linkType != LinkType.INVITE) return

        inviteJob?.cancel()
        inviteJob = null
        finishLinkActivity()
        hideLinkAlert()
        setLinkType(LinkType.IDLE)
        isMatchLink = false
        KeToast.show(GlobalContext.getString(R.string.link_one2one_refuse))

        disposeViewModel()
    }

    /**
     * Reached from inviteJob or receiveTimeoutTask after 65 s. The state guard makes a late
     * timeout after connect or stop do nothing. The matched track reports result -1 and reads
     * model before it is disposed.
     */
    internal fun linkTimeOut() {
        LinkLog.info(LinkExt.logMessage("linkTimeOut linkType: $linkType"))
        if (linkType != LinkType.INVITE && linkType != LinkType.RECEIVE) return

        inviteJob?.cancel()
        inviteJob = null

        TrackReporter.report(
            LinkMatchedTrack(
                model?.taUser?.id ?: 0,
                model?.liveId ?: "0",
                -1,
                if (isMatchLink) 3 else 2
            )
        )

        hideLinkAlert()
        finishLinkActivity()
        setLinkType(LinkType.IDLE)
        isMatchLink = false
        KeToast.show(GlobalContext.getString(R.string.link_one2one_timeout))

        disposeViewModel()
    }

    /**
     * For match links it accepts at once with type 2 and returns, so no ring view, vibration or
     * timeout is set up.
     */
    private fun internalStartReceive(userName: String, fromMatch: Boolean) {
        buildViewModel()
        if (fromMatch) {
            acceptInvite(2)
            return
        }
        FloatViewManager.addFloatView(getReceiveView().apply {
            setUserName(userName)
            onShow()
        })

        val vibrator = GlobalContext.getAppContext()
            .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Vibrates for 500 ms.
        vibrator.vibrate(500)

        // The ringing timeout is 65 s; hideLinkAlert cancels it when the invite leaves RECEIVE.
        mainHandler.postDelayed(receiveTimeoutTask, 65 * 1000L)
    }

    /**
     * Messages are delivered on the main thread; stream errors are logged through doOnError and
     * then reach DefaultSubscriber.
     */
    private fun observeLinkMessage() {
        LinkDispatcher.instance
            .observeAll(
                CallCancelMessage::class.java,
                CallRefuseMessage::class.java,
                CallTimeoutMessage::class.java,
                CallLinkMessage::class.java,
                CallConnectMessage::class.java,
                CallReceiveGiftMessage::class.java,
                LinkFeeDeductionMessage::class.java,
                EndMessage::class.java
            )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { LinkLog.info(LinkExt.logMessage("link message error: ${it.message}")) }
            // routes incoming call signalling to the matching state change (connect and end too)
            .doOnNext(LinkMessageConsumer)
            .subscribe(DefaultSubscriber("link alert error."))
    }

    /**
     * The dialog is created only when the top activity is alive, but the timeout is posted either
     * way, so dismissAcceptLoading always has a callback to remove.
     */
    private fun showAcceptLoading() {
        AppStatus.activityTracker.topActivity()?.let {
            if (it.isFinishing || it.isDestroyed) return@let
            acceptLoadingDialog = IkLoadingDialog.Builder(it).create()
        }

        mainHandler.postDelayed(acceptTimeoutTask, 15 * 1000L)
    }

    /**
     * Works when no dialog exists: the null check skips dismiss, and removeCallbacks does nothing
     * if the task is not posted.
     */
    private fun dismissAcceptLoading() {
        acceptLoadingDialog?.dismiss()
        acceptLoadingDialog = null
        mainHandler.removeCallbacks(acceptTimeoutTask)
    }

    /**
     * The loading dialog is dismissed before any check, so a duplicate or failed message still
     * clears it. The message is ignored when already talking, when it reports failure, or when its
     * user list is empty. The matched track is reported at once, even if the talk setup waits for
     * the foreground.
     */
    internal fun startLinking(msg: CallLinkMessage) {
        LinkLog.info(LinkExt.logMessage("startLinking"))
        dismissAcceptLoading()

        if (linkType == LinkType.TALKING) return

        if (!msg.success() || msg.users.isEmpty()) return

        model?.updateLink(msg)
        onGetTaUserInfoListener?.invoke(msg.getTaUser())

        if (AppStatus.isInBackground()) {
            LinkExt.runOnForeground(AppStatus.foregroundSignal(), { internalStartLinking(msg) })
        } else {
            internalStartLinking(msg)
        }
        TrackReporter.report(LinkMatchedTrack(
            msg.getTaUser().id,
            msg.live,
            msg.error,
            if (isMatchLink) 3 else 2
        ))
    }

    /**
     * Order matters: the Zego config (outside the test env), app info and test flag are set before
     * the model starts talking. TALKING is set last, after the phone listener and linkJob exist.
     */
    private fun internalStartLinking(msg: CallLinkMessage) {
        if (!InkeConfig.useTestEnv()) {
            ZegoLiveRoom.setConfig(ZegoParams.config())
        }
        ZegoKeeper.setZegoAppInfo(ZEGO_APP_ID, ZegoParams.appSign())
        if (InkeConfig.useTestEnv()) {
            ZegoKeeper.setZegoTestEnv(true)
        }
        SDKToolkit.setUID(UserManager.ins().uid.toString())
        VideoManager.startSDKLog()

        model?.startTalking(msg)
        observeTelephony()
        // Any earlier job is cancelled before it is replaced.
        linkJob?.cancel()
        // keeps the phone call observer alive for as long as the link lasts
        linkJob = MainScope().launch {
            try {
                awaitCancellation()
            } finally {
                removeTelephonyObserve()
            }
        }

        setLinkType(LinkType.TALKING)
    }

    /**
     * Disposing the previous model also cancels its linkJob and dismisses the debug overlay, so
     * each invite starts from a fresh model.
     */
    private fun buildViewModel() {
        if (model != null) {
            disposeViewModel()
        }

        model = LinkViewModel().also {
            it.bind()
        }
    }

    /**
     * Only runs when DebugSwitch is enabled. The event view is created once and reused, and it is
     * detached from its window before a new overlay wraps it.
     */
    private fun showDebugInfo() {
        if (!DebugSwitch.isEnabled()) return
        val view = floatingLinkView ?: FloatLinkEventView(GlobalContext.getAppContext())
        floatingLinkView = view
        view.removeFromWindow()
        debugOverlay = DebugOverlay(view)
    }

    private var floatingLinkView: FloatLinkEventView? = null

    @SuppressLint("StaticFieldLeak")
    private var debugOverlay: DebugOverlay? = null

    /**
     * Each part is cleared only if present, so repeated calls do nothing extra.
     */
    private fun disposeViewModel() {
        model?.let {
            it.unbind()
            model = null
        }
        debugOverlay?.let {
            it.dismiss()
            debugOverlay = null
        }
        linkJob?.let {
            it.cancel()
            linkJob = null
        }
    }

    /**
     * Going off-hook during a link records a finish track with reason 4 and then ends the link
     * through endLinking.
     */
    private val telephonyListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            when (state) {
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    TrackReporter.report(LinkFinishTrack(
                        model?.taUser?.id ?: 0,
                        model?.liveId ?: "0",
                        4,
                        if (isMatchLink) 3 else 2,
                        "有电话呼入挂断"
                    ))
                    endLinking()
                }
            }
        }
    }

    /**
     * Registers the shared listener instance for call-state changes.
     */
    private fun observeTelephony() {
        val telephonyManager = GlobalContext.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telephonyManager.listen(telephonyListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    /**
     * Passing LISTEN_NONE with the same listener instance stops its callbacks.
     */
    internal fun removeTelephonyObserve() {
        val telephonyManager = GlobalContext.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telephonyManager.listen(telephonyListener, PhoneStateListener.LISTEN_NONE)
    }

    /**
     * Acts only on the top activity: the one-to-one page is closed, and otherwise the match page
     * is opened with option 1 for match links. Callers invoke this before clearing isMatchLink.
     */
    private fun finishLinkActivity() {
        AppStatus.activityTracker.topActivity()?.let {
            if (it.isFinishing) return
            when (it) {
                is LinkOne2OneActivity -> it.finishPage()
                else -> if (isMatchLink) LinkMatchActivity.Launcher(it, 1).start()
            }
        }
    }

    /**
     * A reconnect triggers a call status check; disconnects are only logged.
     */
    fun onEventMainThread(track: NetworkChangeEvent) {
        LinkLog.debug(LinkExt.logMessage("网络状态切换:${track.isConnected()}"))
        if (track.isConnected()) {
            checkCallStatus()
        }
    }

    /**
     * Subscribes to link messages once, when the singleton is first initialised.
     */
    init {
        observeLinkMessage()
    }

    /**
     * The create task runs on the main thread and does nothing on completion.
     */
    override fun onAppCreateTask(): AppTask<Unit> {
        return SimpleAppTask.create(
            "${this.javaClass.canonicalName}:create",
            mainThread = true,
            completeAction = { }
        )
    }

    /**
     * Runs after UserLoginTask and checks whether a call is waiting for the new user.
     */
    override fun onLoginTask(): AppTask<Unit> {
        return SimpleAppTask.create(
            "${this.javaClass.canonicalName}:login",
            listOf(UserLoginTask::class.java),
            mainThread = true,
            completeAction = { checkCallStatus() }
        )
    }

    /**
     * Runs after UserLogoutTask and ends any talk in progress; endLinking does nothing unless
     * TALKING.
     */
    override fun onLogoutTask(): AppTask<Unit> {
        return SimpleAppTask.create(
            "${this.javaClass.canonicalName}:logout",
            listOf(UserLogoutTask::class.java),
            mainThread = true,
            completeAction = { endLinking() }
        )
    }

}
