package com.galleza.windmoon

import android.os.Handler
import android.os.Looper
import com.galleza.soulmatch.link.model.LinkMessage
import com.galleza.soulmatch.link.model.MatchState
import kotlinx.coroutines.Job

/**
 * A match model fed by the match-success messages of type [T]: while matching it sends a heartbeat
 * every 5 s; each success message is handled, then [MatchEventBus] gets [matchType] so that a match
 * that led to no link is restarted.
 */
abstract class MatchEventHandler<T : LinkMessage>(private val matchType: Int = 1) : MatchModel() {
    protected val logTag: String get() = javaClass.simpleName
    protected val mainHandler = Handler(Looper.getMainLooper())
    protected val portSender = PortSender()
    protected var matchJob: Job? = null
    protected var premiseJob: Job? = null

    private val heartbeat = object : Runnable {
        override fun run() {
            if (!isMatching()) return
            sendHeartbeat()
            mainHandler.postDelayed(this, HEARTBEAT_INTERVAL)
        }
    }

    init {
        mainHandler.post {
            matchState.observeForever {
                mainHandler.removeCallbacks(heartbeat)
                if (it == MatchState.MATCH_ING) mainHandler.post(heartbeat)
            }
        }
    }

    abstract fun handleMatchMessage(message: T)

    abstract fun sendHeartbeat()

    /** The long connection's service went away. */
    abstract fun onServiceDisconnected()

    override fun stopMatch() {
        mainHandler.removeCallbacks(heartbeat)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onMatchSuccess(message: LinkMessage) {
        handleMatchMessage(message as T)
        MatchEventBus.post(matchType)
    }

    /** Drops the pending start request; [notifyResult] tells the listener the match led nowhere. */
    protected fun cancelMatch(notifyResult: Boolean) {
        matchJob?.cancel()
        matchJob = null
        if (notifyResult) notify(false)
    }

    /** Ends matching (the server is told) and, if [notifyResult], tells the listener it failed. */
    protected fun stopLink(notifyResult: Boolean) {
        stopMatch()
        if (notifyResult) notify(false)
    }

    /** Reloads the current user, whose match data the success message may have changed. */
    protected fun refreshMatchUser() {
        UserRepository.getInstance().refreshUserModel()
    }

    companion object {
        private const val HEARTBEAT_INTERVAL = 5000L
    }
}
