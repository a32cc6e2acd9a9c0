/*
 * Drives voice matching as a MatchEventHandler. startMatch posts MATCH_ING and, after a one-second
 * delay, asks the server to start matching, while stopMatch resets the state to IDLE, cancels the
 * shared matchJob and premiseJob and asks the server to stop. handleMatchMessage drops a match
 * message unless both users are set, the state is not IDLE, the app is in the foreground and the
 * link alert manager is idle; then it starts a link only when the current user is the sender.
 * fetchMatchPremise suspends until a match check finishes, replacing any earlier check.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.model.MatchPremiseBean
import com.galleza.soulmatch.link.model.MatchState
import com.galleza.soulmatch.link.model.VoiceMatchSucMessage
import com.galleza.soulmatch.link.track.EnterGroupTrack
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VoiceMatchModel : MatchEventHandler<VoiceMatchSucMessage>() {

    /**
     * A lost service connection stops any link, passing false to stopLink.
     */
    override fun onServiceDisconnected() {
        MethodTracer.enter(15060)
        stopLink(false)
        MethodTracer.exit(15060)
    }

    override fun handleMatchMessage(message: VoiceMatchSucMessage) {
        MethodTracer.enter(15065)
        // Without both users there is no pair to link, so the message is dropped.
        if (message.sendUser == null || message.receiveUser == null) {
            AppLog.log(formatLogMessage("$logTag handleMatchMessage sendUser null or receiveUser null "))
            MethodTracer.exit(15065)
            return
        }
        // A message that arrives after matching returned to IDLE, for example after stopMatch, is
        // ignored.
        if (matchState.value == MatchState.IDLE) {
            AppLog.log("$logTag handleMatchMessage when MatchState.IDLE")
            MethodTracer.exit(15065)
            return
        }
        // While the app is in the background, the match is cancelled and the state is reset to
        // IDLE, so this message starts no link.
        if (!AppStateMonitor.isAppInForeground()) {
            cancelMatch(true)
            matchState.postValue(MatchState.IDLE)
            MethodTracer.exit(15065)
            return
        }
        AppLog.log(
            formatLogMessage(
                logTag + " handleMatchMessage event:" +
                        "sendUser:${message.sendUser?.id}  receiverUser:${message.receiveUser!!.id} "
            )
        )
        // If a link alert is already in progress, the message is dropped rather than starting a
        // second link.
        if (!LinkAlertManager.instance.isIdle()) {
            AppLog.log(formatLogMessage("$logTag handleMatchMessage !LinkAlertManager.isIdle() "))
            MethodTracer.exit(15065)
            return
        }
        message.sendUser?.let { sender ->
            val uid = UserManager.ins().uid
            refreshMatchUser()
            // The current uid picks the role: the sender opens the link to the receiver, the
            // receiver only logs, and a match naming neither user stops any link.
            when {
                message.sendUser!!.id == uid -> {
                    AppLog.log(formatLogMessage("$logTag handleMatchMessage boy ${sender.id} "))
                    // startLink is posted to mainHandler, so it runs on that handler's thread
                    // instead of the thread delivering the message.
                    mainHandler.post {
                        MethodTracer.enter(15074)
                        LinkAlertManager.instance.startLink(
                            message.receiveUser!!.id,
                            true,
                            2
                        )
                        MethodTracer.exit(15074)
                    }
                }
                message.receiveUser!!.id == uid -> {
                    AppLog.log(formatLogMessage("$logTag handleMatchMessage girl ${message.receiveUser!!.id} "))
                }
                else -> {
                    stopLink(false)
                    AppLog.log(formatLogMessage("$logTag handleMatchMessage sendUser!!.id == uid && message.receiveUser.id == uid"))
                }
            }
        }

        MethodTracer.exit(15065)
    }

    override fun startMatch(force: Boolean, afterStartMatch: () -> Unit) {
        MethodTracer.enter(15068)
        // Unless force is true, a match starts only from IDLE; forcing restarts a match that is
        // already running.
        if (!force && matchState.value != MatchState.IDLE) {
            MethodTracer.exit(15068)
            return
        }
        matchState.postValue(MatchState.MATCH_ING)
        // The previous job is cancelled before the field is replaced, so an earlier start request
        // still in its delay does not also fire.
        matchJob?.cancel()
        matchJob = GlobalScope.launch {
            MethodTracer.enter(15000)
            // Because the state is already MATCH_ING, a stopMatch during this delay cancels the
            // job before the start request is sent.
            delay(1000)
            ApiRequester.request(
                responseType = MatchService::class.java,
                doRequest = {
                    MethodTracer.enter(14858)
                    val response = startMatchRequest()
                    MethodTracer.exit(14858)
                    response
                },
                onSuccess = {
                    MethodTracer.enter(15267)
                    AppLog.info(logTag, "into MATCH_ING")
                    matchState.postValue(MatchState.MATCH_ING)
                    afterStartMatch.invoke()
                    //普通统计
                    Tracker.send(EnterGroupTrack(UserManager.ins().uid.toString()))
                    MethodTracer.exit(15267)
                },
                scope = this
            )
            MethodTracer.exit(15000)
        }
        MethodTracer.exit(15068)
    }

    override fun stopMatch() {
        MethodTracer.enter(15071)
        // Only a running match is stopped; in any other state the call does nothing, not even
        // super.stopMatch.
        if (matchState.value != MatchState.MATCH_ING) {
            MethodTracer.exit(15071)
            return
        }
        AppLog.info(logTag, "into MatchState.IDLE")
        // The state goes to IDLE before the stop request, and a failed request only logs, so the
        // state stays IDLE even when the server call fails.
        matchState.postValue(MatchState.IDLE)
        matchJob?.cancel()
        premiseJob?.cancel()
        ApiRequester.request(
            responseType = MatchService::class.java,
            doRequest = {
                MethodTracer.enter(15113)
                val response = stopMatchRequest()
                MethodTracer.exit(15113)
                response
            },
            onSuccess = {
                MethodTracer.enter(15299)
                matchJob?.cancel()
                matchState.postValue(MatchState.IDLE)
                AppLog.info(logTag, "stopMatch success")
                MethodTracer.exit(15299)
            },
            onFailure = {
                MethodTracer.enter(15124)
                AppLog.info(logTag, "stopMatch fail")
                MethodTracer.exit(15124)
            }
        )
        super.stopMatch()
        MethodTracer.exit(15071)
    }

    override fun sendHeartbeat() {
        MethodTracer.enter(15072)
        // The heartbeat is sent with the default msgSeq of 0.
        MatchHeartbeatSender(portSender)
        MethodTracer.exit(15072)
    }

    override suspend fun fetchMatchPremise(): ApiResult<MatchPremiseBean> {
        MethodTracer.enter(15075)
        // Cancelling an earlier check fires its completion handler with a cause, so the earlier
        // caller resumes with that exception unless it has already resumed.
        premiseJob?.cancel()
        val result = suspendCoroutine<ApiResult<MatchPremiseBean>> {
            // A continuation may be resumed only once; the normal path and the completion handler
            // both compare-and-set this flag, and only the first one resumes.
            val resumed = AtomicBoolean(false)
            premiseJob = GlobalScope.launch {
                MethodTracer.enter(16398)
                // The retry count 3 is passed as is, and the last lambda maps each response to its
                // data field.
                val result = request(
                    MatchService::class.java,
                    {
                        MethodTracer.enter(15277)
                        val response = doMatchCheck()
                        MethodTracer.exit(15277)
                        response
                    },
                    this,
                    3,
                    { response -> response.data }
                )
                // If the job finishes normally after this resume, the completion handler gets no
                // cause, so nothing resumes twice.
                if (resumed.compareAndSet(false, true)) it.resume(result)
                MethodTracer.exit(16398)
            }.also { job ->
                job.invokeOnCompletion { cause ->
                    if (cause != null && resumed.compareAndSet(false, true)) it.resumeWithException(cause)
                }
            }
        }
        MethodTracer.exit(15075)
        return result
    }

    // Sends a match heartbeat carrying the current user id over the port connection.
    private object MatchHeartbeatSender {
        operator fun invoke(sender: PortSender, msgSeq: Long = 0) {
            MethodTracer.enter(15396)
            // The envelope carries the match heartbeat command and msgSeq, and the current uid is
            // added under "userid" before sending.
            val envelope = sender.buildEnvelope("c.match.heartbeat", msgSeq)
            envelope.put("userid", UserManager.ins().uid)
            sender.send(
                PortMessage.builder(MessageCmd.COMMON, envelope).build()
            )
            MethodTracer.exit(15396)
        }
    }
}
