/*
 * Wraps its arguments in a FetchTask and returns it as a function, so each call of the returned
 * function launches a new fetch request and returns that request's Job.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.StrategyStatus
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.http.MessageFetchType

import kotlinx.coroutines.Job

object FetchFactory {

    operator fun invoke(
        userId: Int,
        repo: MessageRepository,
        versionId: Long,
        fetchType: MessageFetchType,
        strategyCallback: ((strategyStatus: StrategyStatus)->Unit)?,
        successBack: ((message: List<IMMessageReceiveBean>, serverTime: String)->Unit)?
    ): () -> Job =
        FetchTask(userId, versionId, fetchType, strategyCallback, successBack, repo)
}
