package com.galleza.windmoon

import com.galleza.soulmatch.link.model.LinkMessage
import com.galleza.soulmatch.link.model.MatchPremiseBean
import com.galleza.soulmatch.link.model.MatchState

/** The premise check's reply as MatchManager hands it on. */
typealias MatchResult<T> = ApiResult<T>

/**
 * One match type (voice or video) as [MatchManager] drives it: its state, start and stop, the
 * premise check and the listener that learns whether a matched link came about.
 */
abstract class MatchModel {
    val matchState = StateLiveData(MatchState.IDLE)

    private var listener: ((success: Boolean) -> Unit)? = null

    fun matchState(): StateLiveData<MatchState> = matchState

    fun isMatching(): Boolean = matchState.value == MatchState.MATCH_ING

    fun setListener(listener: ((success: Boolean) -> Unit)?) {
        this.listener = listener
    }

    /** Tells the listener whether the matched link succeeded. */
    fun notify(succeeded: Boolean) {
        listener?.invoke(succeeded)
    }

    abstract fun startMatch(force: Boolean, afterStartMatch: () -> Unit)

    abstract fun stopMatch()

    fun stop() = stopMatch()

    /** Stops matching and drops the listener. */
    open fun release() {
        stopMatch()
        listener = null
    }

    abstract suspend fun fetchMatchPremise(): ApiResult<MatchPremiseBean>

    suspend fun fetchPremise(): MatchResult<MatchPremiseBean> = fetchMatchPremise()

    abstract fun onMatchSuccess(message: LinkMessage)
}
