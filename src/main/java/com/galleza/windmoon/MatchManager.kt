/*
 * Singleton that owns one voice and one video match model, keeps one of them as the current match,
 * and routes UI requests, live messages and match events to it. Callers pick a model with
 * selectMatchModel, either directly or through fetchMatchPremise. handleMatchResult then decides
 * whether to run the premise check, open the match screen or ask for confirmation. startObserving
 * and stopObserving are guarded by the observing flag, so the holder, the logout listener and the
 * match-event observer are attached and removed once per cycle. Incoming live messages are parsed
 * into typed success messages and delivered only to the model that is current.
 */
package com.galleza.windmoon

import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.LinkMatchActivity
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.link.model.LinkMessage
import com.galleza.soulmatch.link.model.MatchPremiseBean
import com.galleza.soulmatch.link.model.MatchState
import com.galleza.soulmatch.link.model.VideoMatchSucMessage
import com.galleza.soulmatch.link.model.VoiceMatchSucMessage
import kotlinx.coroutines.launch
import org.json.JSONObject

object MatchManager : LiveMessageListener {
    internal const val TAG = "MatchManager"

    /**
     * Null until the first selectMatchModel call with type 1 or 2, and only this object can
     * reassign it.
     */
    internal var currentMatch: MatchModel? = null
        private set
    /**
     * Guards startObserving and stopObserving so repeated calls neither register nor remove the
     * observers twice.
     */
    private var observing: Boolean = false

    /**
     * Each collaborator is created on first use and then reused, so the identity comparisons with
     * currentMatch below compare against a single model per type.
     */
    private val voiceModelLazy by lazy { VoiceModelFactory().invoke() }
    private val matchHolderLazy by lazy { MatchHolderFactory().invoke() }
    private val videoModelLazy by lazy { VideoModelFactory().invoke() }
    private val observerLazy by lazy { MatchObserverFactory().invoke() }
    private val logoutListenerLazy by lazy { LogoutListenerFactory().invoke() }

    /**
     * Returned by getLive; nothing in this object reassigns it.
     */
    private var liveId: String = "0"

    /**
     * For example, event "s.m" with type "c.match.succ" gives "s.m(c.match.succ)", while a blank
     * type gives just "s.m".
     */
    private fun buildMessageKey(event: String, type: String): String =
        if (type.isNotBlank()) "$event($type)" else event

    /**
     * Maps each message key to the class Gson parses into; parseLinkMessage drops any key not
     * listed here.
     */
    private val messageTypes: Map<String, Class<out LinkMessage>> = mapOf(
        buildMessageKey("s.m", "c.match.succ") to VoiceMatchSucMessage::class.java,
        buildMessageKey("s.m", "c.video.match.succ") to VideoMatchSucMessage::class.java
    )

    // Match types: 1 = voice, 2 = video.
    internal fun selectMatchModel(matchType: Int) {
        // The previous model's own release runs only when it differs from the target, so
        // reselecting the same type keeps its state. Any value other than 1 or 2 leaves
        // currentMatch unchanged.
        when (matchType) {
            1 -> {
                currentMatch?.apply {
                    if (currentMatch != voiceModelLazy) {
                        release()
                    }
                }
                currentMatch = voiceModelLazy
            }
            2 -> {
                currentMatch?.apply {
                    if (currentMatch != videoModelLazy) {
                        release()
                    }
                }
                currentMatch = videoModelLazy
            }
        }
    }

    fun stopMatch() {
        // Stopping ends observing, so the restart handler and logout listener are inactive after a
        // stop.
        currentMatch?.stop()
        stopObserving()
    }

    /** Starts matching again (from any state) with the current model, observing its messages. */
    fun restartMatch() {
        startObserving()
        currentMatch?.startMatch(true) {}
    }

    /**
     * Unlike stopMatch, this calls the model's release instead of stop, and currentMatch still
     * points at that model afterwards.
     */
    fun release() {
        currentMatch?.release()
        stopObserving()
    }

    private fun stopObserving() {
        // Returns early when not observing, so calling stopMatch and then release removes the
        // observers only once.
        if (!observing) return
        observing = false
        AppLog.info(TAG, "stopMatch observe remove")
        matchHolderLazy.remove()
        MatchEventBus.matchEvent().removeObserver(observerLazy)
        LogoutManager.getInstance().removeObserver(logoutListenerLazy)
    }

    fun startObserving() {
        if (observing) return
        observing = true
        matchHolderLazy.start()
        LogoutManager.getInstance().addObserver(logoutListenerLazy)
        // The event observer stays registered until stopObserving removes it.
        MatchEventBus.matchEvent().observeForever(observerLazy)
    }

    /**
     * Forwards to the current model; if no model is selected yet, the listener is dropped.
     */
    fun setMatchListener(listener: (success: Boolean) -> Unit) {
        currentMatch?.setListener(listener)
    }

    fun clearMatchListener() {
        currentMatch?.setListener(null)
    }

    /**
     * RestartMatchTask calls this with false after stopping a match that succeeded in the
     * background.
     */
    fun noticeLinkResult(succeeded: Boolean) {
        AppLog.info(TAG, "noticeLinkResult: $succeeded")
        currentMatch?.notify(succeeded)
    }

    override fun getLive(): String = liveId

    override fun onMessageArrival(live: String, event: String, type: String, message: JSONObject) {
        // Messages that do not map to a known class are dropped here, before dispatch.
        val msg = parseLinkMessage(event, type, message) ?: return
        handleMatchMessage(msg)
    }

    fun getVoiceMatchState(): StateLiveData<MatchState> {
        // Reads the voice model's state even when voice is not current, and creates the model on
        // the first call.
        return voiceModelLazy.matchState()
    }

    fun getVideoMatchState(): StateLiveData<MatchState> {
        return videoModelLazy.matchState()
    }

    fun getCurrentMatchState(): StateLiveData<MatchState>? {
        // Null before any model is selected.
        return currentMatch?.matchState()
    }

    private fun isVideoMatching(): Boolean {
        // True only when video is the current model and its state is MATCH_ING.
        return currentMatch == videoModelLazy && videoModelLazy.matchState().value == MatchState.MATCH_ING
    }

    private fun isVoiceMatching(): Boolean {
        return currentMatch == voiceModelLazy && voiceModelLazy.matchState().value == MatchState.MATCH_ING
    }

    /**
     * A success message for a model that is not current is logged and discarded, so a voice
     * success never reaches the video model and the reverse.
     */
    private fun handleMatchMessage(msg: Any) {
        when (msg) {
            is VoiceMatchSucMessage -> {
                if (currentMatch != voiceModelLazy) {
                    AppLog.info(TAG, "handleMatchMessage when currentMatchModel!= voiceMatchModel")
                    return
                }
                voiceModelLazy.onMatchSuccess(msg)
            }
            is VideoMatchSucMessage -> {
                if (currentMatch != videoModelLazy) {
                    AppLog.info(TAG, "handleMatchMessage when currentMatchModel!= voiceMatchModel")
                    return
                }
                videoModelLazy.onMatchSuccess(msg)
            }
        }
    }

    /**
     * Ignores the call unless video is the current model. Otherwise it runs the full stopMatch,
     * which also stops observing.
     */
    fun stopVideoMatch() {
        if (currentMatch != videoModelLazy) {
            AppLog.info(TAG, "current MatchModel is no videoMatchModel")
            return
        }
        stopMatch()
    }

    /**
     * Returns null for a blank event, for an event and type pair that is not registered, or when
     * Gson yields null. For example, event "s.m" with type "c.video.match.succ" yields a
     * VideoMatchSucMessage. The event is set on the message after parsing, replacing any value
     * Gson assigned.
     */
    fun parseLinkMessage(event: String, type: String, message: JSONObject): LinkMessage? {
        AppLog.debug(TAG, "obtain :event = $event, type = $type, message = $message")
        if (event.isBlank()) return null
        val clazz = messageTypes[buildMessageKey(event, type)] ?: return null
        val msg = GsonHolder.gson().fromJson(message.toString(), clazz) ?: return null
        msg.event = event
        AppLog.debug(TAG, "obtain :event = $event, type = $type, msg = $msg")
        return msg
    }

    /**
     * Returns without action when linkCheck fails or a one-to-one video link is active. Users with
     * gender 0 who are not already matching go through StartMatchTask, which runs the premise
     * check. Everyone else opens the screen directly when canSwitchTo allows it, or sees a
     * confirmation dialog.
     */
    fun handleMatchResult(context: FragmentActivity, matchType: Int) {
        if (!LinkStatus.linkCheck()) return
        if (VideoLinkOne2OneActivity.isLinking) return
        // A null user model gives null, which is not 0, so such users skip the premise path.
        val isGenderZero = UserRepository.getInstance().loadUserModel()?.gender == 0
        if (isGenderZero) {
            val matchState = getCurrentMatchState()
            val isMatching = matchState?.value == MatchState.MATCH_ING
            if (!isMatching) {
                // fetchMatchPremise suspends, so the task runs in a coroutine from the activity's
                // scope.
                LifecycleScopes.of(context).launch {
                    StartMatchTask(context, matchType).run()
                }
                return
            }
        }
        if (canSwitchTo(matchType)) {
            selectMatchModel(matchType)
            LinkMatchActivity.Launcher(context, matchType).launch()
        } else {
            LifecycleScopes.of(context).launch {
                ShowMatchDialogTask(context, matchType).run()
            }
        }
    }

    // False while the other match type is still matching.
    private fun canSwitchTo(matchType: Int): Boolean {
        // With no current model there is nothing to interrupt. For example, requesting voice (1)
        // while video is current and MATCH_ING returns false, which leads to the confirmation
        // dialog.
        if (currentMatch == null) {
            return true
        }
        return when (matchType) {
            1 -> {
                !isVideoMatching()
            }
            2 -> {
                !isVoiceMatching()
            }
            else -> {
                true
            }
        }
    }

    /**
     * A matchType of 1 picks the voice tip and any other value picks the video tip. Cancel does
     * nothing, and confirm selects the model and opens the match screen.
     */
    internal fun promptMatchConfirm(context: FragmentActivity, matchType: Int) {
        val builder = IkAlertDialog.Builder(context, com.galleza.common.ui.R.style.IkAlertDialogTheme)
            .setCancelable(true)
            .setMessageText(
                if (matchType == 1) context.getString(R.string.home_link_enter_voice_tip) else context.getString(R.string.home_link_enter_video_tip),
                Gravity.CENTER
            )
            .setNegativeButton(
                context.getString(R.string.cancel),
                true,
                CancelDialogListener.INSTANCE
            )
            .setPositiveButton(
                context.getString(com.wellara.apm.R.string.confirm),
                true,
                ConfirmMatchDialogListener(matchType, context)
            )
        DialogHelper.show(builder.create())
    }

    /**
     * Selecting the model is a side effect, so the previous model may be released before the
     * fetch. Returns null when matchType is neither 1 nor 2 and no model was selected earlier.
     */
    suspend fun fetchMatchPremise(matchType: Int): MatchResult<MatchPremiseBean>? {
        selectMatchModel(matchType)
        return currentMatch?.fetchPremise()
    }

    /**
     * Error code 5003 shows a dialog offering user verification, and 10003 shows a toast. Any
     * other code, including a null result, opens the match screen with the model that
     * fetchMatchPremise already selected.
     */
    internal fun handleMatchResult(context: FragmentActivity, id: MatchResult<MatchPremiseBean>?, matchType: Int) {
        when (id?.errorCode) {
            5003 -> {
                DialogHelper.show(
                    IkAlertDialog.Builder(context, com.galleza.common.ui.R.style.IkAlertDialogTheme)
                        .setCancelable(true)
                        .setMessageText(context.getString(R.string.video_match_Authenticity_tip), Gravity.CENTER)
                        .setNegativeButton(
                            context.getString(R.string.cancel),
                            true,
                            NoOpDialogListener.INSTANCE
                        )
                        .setPositiveButton(
                            context.getString(R.string.user_page_authentication),
                            true,
                            VerifyDialogListener(context)
                        )
                        .create()
                )
            }
            10003 -> {
                ToastHelper.show(context.getString(R.string.home_link_match))
            }
            else -> {
                LinkMatchActivity.Launcher(context, matchType).launch()
            }
        }
    }
}
