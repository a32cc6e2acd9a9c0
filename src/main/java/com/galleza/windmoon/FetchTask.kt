/*
 * Fetches messages for one user, starting from versionId, through MessageApi. A response counts as
 * success only when its errorCode is 0. Its handling then moves onto BackgroundTasks, where
 * FetchResultTask processes it with a FetchCallScope built from this task. Both failure lambdas
 * report NETWORK_ERROR to strategyCallback when one is set.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.StrategyStatus
import com.galleza.soulmatch.bean.ConversationContactType
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.http.ApiV2MessageFetchBean
import com.galleza.soulmatch.http.ApiV2MessageFetchParam
import com.galleza.soulmatch.http.MessageFetchType

import kotlinx.coroutines.Job

class FetchTask(
    val userId: Int,
    private val versionId: Long,
    val fetchType: MessageFetchType,
    val strategyCallback: ((strategyStatus: StrategyStatus)->Unit)?,
    val successBack: ((message: List<IMMessageReceiveBean>, serverTime: String)->Unit)?,
    val repo: MessageRepository
) : ()-> Job {

    override fun invoke() : Job {
        return start()
    }

    fun start() : Job {
        // The contact type is always NORMAL, and only the value of fetchType goes into the request
        // parameter.
        return RequestExecutor.launch(MessageApi::class.java, { api: MessageApi ->
            api.fetchMessages(ApiV2MessageFetchParam(userId, versionId, fetchType.value,
                ConversationContactType.NORMAL.value))
        }, { result: ApiV2MessageFetchBean ->
            BackgroundTasks.execute {
                // Saving runs via BackgroundTasks; FetchResultTask calls successBack.
                FetchResultTask(FetchCallScope(this), result)()
            }
        }, {
            // This lambda and onFailed report the same NETWORK_ERROR status, so the callback
            // cannot tell these two failure paths apart.
            strategyCallback?.invoke(StrategyStatus.NETWORK_ERROR)
        }, onFailed = {
            strategyCallback?.invoke(StrategyStatus.NETWORK_ERROR)
        }, successCheck = { result -> result.errorCode == 0 })
    }
}
