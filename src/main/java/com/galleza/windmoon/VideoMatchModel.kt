/*
 * Runs the video match (type 2) for the signed-in user. startMatch asks the server to start
 * matching after a one-second delay, and stopMatch stops it. handleMatchMessage decides from a
 * match-success message whether this user places the call. matchState, matchJob and premiseJob
 * come from the base handler, and the state moves between IDLE and MATCH_ING.
 */
package com.galleza.windmoon

import android.app.Activity
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.link.model.MatchPremiseBean
import com.galleza.soulmatch.link.model.MatchState
import com.galleza.soulmatch.link.model.VideoMatchSucMessage
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Video-match handler, the video counterpart of [VoiceMatchModel]: the match (type 2) is started
 * and stopped on the server, and the sender of a match-success message calls the receiver.
 */
class VideoMatchModel : MatchEventHandler<VideoMatchSucMessage>(2) {

    override fun onServiceDisconnected() {
        stopLink(false)
    }

    override fun handleMatchMessage(message: VideoMatchSucMessage) {
        val sender = message.sendUser
        val receiver = message.receiveUser
        // A message that lacks either user, or that arrives once the state is back to IDLE, is
        // dropped.
        if (sender == null || receiver == null || matchState.value == MatchState.IDLE) return
        // When the app is in the background, the match is cancelled instead of answered, and the
        // state returns to IDLE.
        if (!AppStateMonitor.isAppInForeground()) {
            cancelMatch(true)
            matchState.postValue(MatchState.IDLE)
            return
        }
        // While a one-to-one link is already running, the message is ignored.
        if (VideoLinkOne2OneActivity.isLinking) return
        refreshMatchUser()
        val uid = UserManager.ins().uid
        // Only the sender opens the call screen. The receiver only logs, and any other uid stops
        // the link.
        when (uid) {
            // This is posted to the main handler, and nothing starts when the top activity is not
            // an Activity.
            sender.id -> mainHandler.post {
                (AppStatus.activityTracker.topActivity() as? Activity)?.let {
                    VideoLinkOne2OneActivity.startIfPermitted(it, receiver.id, 1)
                }
            }
            receiver.id -> AppLog.log(formatLogMessage("$logTag handleMatchMessage receiver ${receiver.id}"))
            else -> stopLink(false)
        }
    }

    override fun startMatch(force: Boolean, afterStartMatch: () -> Unit) {
        // Unless forced, a start is ignored while the state is not IDLE.
        if (!force && matchState.value != MatchState.IDLE) return
        matchState.postValue(MatchState.MATCH_ING)
        // The previous job is cancelled, so at most one delayed start request is pending.
        matchJob?.cancel()
        matchJob = GlobalScope.launch {
            delay(1000)
            ApiRequester.request(
                responseType = MatchService::class.java,
                doRequest = { startMatchRequest("do_video_match") },
                onSuccess = {
                    matchState.postValue(MatchState.MATCH_ING)
                    afterStartMatch.invoke()
                },
                scope = this
            )
        }
    }

    override fun stopMatch() {
        // Only a running match is stopped, and the state is set to IDLE before the server answers.
        if (matchState.value != MatchState.MATCH_ING) return
        matchState.postValue(MatchState.IDLE)
        matchJob?.cancel()
        premiseJob?.cancel()
        ApiRequester.request(
            responseType = MatchService::class.java,
            doRequest = { stopMatchRequest("stop_video_match") },
            onSuccess = { matchState.postValue(MatchState.IDLE) }
        )
        super.stopMatch()
    }

    override fun sendHeartbeat() {
        val envelope = portSender.buildEnvelope("c.video.match.heartbeat", 0)
        envelope.put("userid", UserManager.ins().uid)
        portSender.send(PortMessage.builder(MessageCmd.COMMON, envelope).build())
    }

    override suspend fun fetchMatchPremise(): ApiResult<MatchPremiseBean> {
        premiseJob?.cancel()
        return request(MatchService::class.java, { doMatchCheck("do_video_match_check") }, GlobalScope, 3, {})
    }
}
