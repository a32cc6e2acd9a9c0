/*
 * Handles a message fetch result. It records whether more history exists, passes the parsed
 * messages to the success callback, then writes them to the conversation and the search store
 * before reporting the strategy as IDLE. An info card message built for the user is sent alone
 * when the fetch returns nothing. It is prepended when the fetch reached the end of history. In
 * both cases this is skipped if the user's model has official set to 1.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.StrategyStatus
import com.galleza.soulmatch.http.ApiV2MessageFetchBean
import com.galleza.soulmatch.http.MessageFetchType
import com.galleza.soulmatch.repository.entity.UserModelEntity

class FetchResultTask(val outer: FetchCallScope, private val result: ApiV2MessageFetchBean) : () -> Unit {
    override fun invoke() {
        MethodTrace.enter(20659)
        val latestMessage = ChatMessageService.createInfoCardMessage(outer.outer.userId)
        ConversationRepository.setHasMore(outer.outer.userId, result.hasMore())
        // An empty result reports NETWORK_ERROR and returns early, so nothing is written to the
        // conversation or the search store and IDLE is never reported.
        if (result.msgs.isEmpty()) {
            outer.outer.strategyCallback?.invoke(StrategyStatus.NETWORK_ERROR)
            //处理官方账号latestMessage
            val userEntity: UserModelEntity? = UserRepository.forUser(outer.outer.userId).loadUserModel()
            if (userEntity?.official != 1) {
                outer.outer.successBack?.invoke(arrayListOf(latestMessage), result.inputHint)
            }
            MethodTrace.exit(20659)
            return
        }

        val msgs = result.msgs
        val receiveBeans = msgs.map { parseReceiveBean(it) }

        Logger.debug("alex, lastMsg = ${msgs[msgs.size - 1]}")

        // Prepend the latest message for non-official users
        val keepLatestMessage = (outer.outer.fetchType == MessageFetchType.BACKWORD && !result.hasMore() || outer.outer.fetchType == MessageFetchType.FORWORD && msgs.size < 50)
                && UserRepository.forUser(outer.outer.userId).loadUserModel()?.official != 1
        // The card is kept when a BACKWORD fetch has no more pages or a FORWORD fetch returned
        // fewer than 50 messages; for example, 30 forward messages qualify but 50 do not.
        if (keepLatestMessage) {
            val finalReceiveBeans = mutableListOf(latestMessage)
            finalReceiveBeans.addAll(receiveBeans)
            outer.outer.successBack?.invoke(finalReceiveBeans, result.inputHint)
        } else {
            outer.outer.successBack?.invoke(receiveBeans, result.inputHint)
        }

        // Entities and beans are passed in matching order so the updater can map the chosen last
        // bean back to its entity by message id.
        ConversationRepository.updateConversation(outer.outer.userId, updater = ForwardMessageUpdater(this, receiveBeans.map { toMessageEntity(it) }, receiveBeans))
        outer.outer.repo.insertSearch(*receiveBeans.mapNotNull {
            toSearchEntity(it)
        }.toTypedArray())
        outer.outer.strategyCallback?.invoke(StrategyStatus.IDLE)
        MethodTrace.exit(20659)
    }
}
