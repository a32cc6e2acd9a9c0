/*
 * Starts conversation-list requests inside ConversationRepository.launch. fetch hands its
 * arguments to the strategy function. syncLatest requests the page around a single versionId and
 * stores only that one conversation. Both report through the optional block as (status, Boolean
 * flag, next version id), and their error paths report NETWORK_ERROR with flag true and version 0.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.StrategyStatus
import com.galleza.soulmatch.http.ApiV2MessageListParam
import com.galleza.soulmatch.http.ConversationFetchType
import kotlinx.coroutines.Job

class ConversationFetcher {
    /**
     * The strategy is held as a plain function type, so fetch depends only on the call signature;
     * the default is a ConversationStrategy instance.
     */
    val strategy: (Long, ConversationFetchType, Boolean, ConversationStore, ((StrategyStatus, Boolean, Long) -> Unit)?) -> Job =
        ConversationStrategy()

    fun fetch(
        versionId: Long,
        type: ConversationFetchType,
        isLoopFetch: Boolean,
        repo: ConversationStore,
        block: ((StrategyStatus, Boolean, Long) -> Unit)?,
    ) {
        // fetch returns Unit, so the caller gets no handle to the Job that the strategy returns.
        ConversationRepository.launch {
            strategy.invoke(
                versionId,
                type,
                isLoopFetch,
                repo,
                block
            )
        }
    }

    fun syncLatest(
        repo: ConversationStore,
        versionId: Long,
        block: ((StrategyStatus, Boolean, Long) -> Unit)?,
    ) {
        ConversationRepository.launch {
            RequestLauncher.launchRequest(
                MessageApi::class.java,
                { api ->
                    api.listMessages(
                        ApiV2MessageListParam(
                            (versionId - 1)//包含当前versionId
                        )
                    )
                },
                {
                    val list =
                        it.chats.map(ConversationMapper::parseConversationBean).toMutableList()
                    // Only the entry whose versionId equals the requested one is used. For
                    // versionId 100 the request starts at 99, and entries with any other version
                    // id in the page are ignored.
                    var index = list.indexOfFirst { bean -> bean.versionId == versionId }
                    // A found entry is mapped and saved as a one-item list, then reported as
                    // EMPTY. A missing one saves nothing and reports IDLE. Both pass flag true and
                    // the response's nextVersionId.
                    if (index >= 0) {//表明未删除
                        val conversationBean = list[index]
                        val conversationEntity =
                            ConversationMapper.toConversationEntity(conversationBean)
                        val relationEntity =
                            ConversationMapper.toRelationEntity(conversationBean)
                        repo.save(
                            arrayListOf(conversationEntity),
                            arrayListOf(relationEntity)
                        )
                        block?.invoke(StrategyStatus.EMPTY, true, it.nextVersionId)
                    } else {
                        block?.invoke(StrategyStatus.IDLE, true, it.nextVersionId)
                    }

                },
                {
                    block?.invoke(StrategyStatus.NETWORK_ERROR, true, 0)
                },
                failed = {
                    block?.invoke(StrategyStatus.NETWORK_ERROR, true, 0)
                },
                predicate = { it.errorCode == 0 }
            )
        }
    }
}
