/*
 * Requests one page of conversations starting at a version id and applies it to a
 * ConversationStore. Entries marked deleted are removed by user id, and the rest are mapped to
 * conversation and relation entities and saved. With looping on, each page that reports more data
 * launches the next request from its nextVersionId. The optional block is called once, when the
 * chain ends, fails or reaches an empty page.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.StrategyStatus
import com.galleza.soulmatch.bean.ConversationBean
import com.galleza.soulmatch.http.ApiV2MessageListParam
import com.galleza.soulmatch.http.ConversationFetchType
import kotlinx.coroutines.Job

class ConversationStrategy :
    (Long, ConversationFetchType, Boolean, ConversationStore, ((StrategyStatus, Boolean, Long) -> Unit)?) -> Job {

    /**
     * Returns the Job of this page's request only; later pages run in their own
     * ConversationRepository.launch calls. The block's Boolean is false for an empty page,
     * hasMore() for the last page and true on errors.
     */
    override fun invoke(
        versionId: Long,
        type: ConversationFetchType,
        isLoopFetch: Boolean,
        repo: ConversationStore,
        block: ((StrategyStatus, Boolean, Long) -> Unit)?
    ): Job {
        AppLog.info("RedDot, ConversationStrategy execute versionId: $versionId, type = $type, isLoopFetch = $isLoopFetch")
        return RequestLauncher.launchRequest(
            MessageApi::class.java,
            { api ->
                api.listMessages(ApiV2MessageListParam(versionId, type.value))
            },
            {
                AppLog.debug("RedDot, load from server, conversation.size = ${it.chats.size}, nextVersionId = ${it.nextVersionId}")
                if (it.chats.isEmpty()) {
                    block?.invoke(StrategyStatus.EMPTY, false, it.nextVersionId)
                } else {
                    val userIds = mutableListOf<String>()
                    val conversationBeans = mutableListOf<ConversationBean>()
                    it.chats.forEachIndexed { index, bean ->
                        val conversationBean = ConversationMapper.parseConversationBean(bean)
                        AppLog.debug("RedDot, index = $index, nick = ${conversationBean.contactUser.nick}, uid = ${conversationBean.contactUser.id} unread = ${conversationBean.unreadCount}, updateTime = ${conversationBean.updateTime}, deleted = ${conversationBean.isDeleted()}, versionId = ${conversationBean.versionId}")
                        // A deleted entry only adds its user id for removal. Entries with userId 1
                        // are never saved, and are removed only if marked deleted.
                        if (conversationBean.isDeleted()) {
                            userIds.add(conversationBean.userId.toString())
                        }
                        if (conversationBean.userId != 1 && !conversationBean.isDeleted()) {
                            conversationBeans.add(conversationBean)
                        }
                    }
                    val conversations =
                        conversationBeans.map(ConversationMapper::toConversationEntity).toMutableList()
                    val relations =
                        conversationBeans.map(ConversationMapper::toRelationEntity).toMutableList()
                    conversationBeans.clear()
                    // Deletions run before saves, and each store call is skipped when its list is
                    // empty, so a page of only deleted entries never calls save.
                    if (userIds.isNotEmpty()) {
                        repo.delete(userIds)
                        userIds.clear()
                    }
                    if (conversations.isNotEmpty()) {
                        with(repo) {
                            save(
                                conversations,
                                relations
                            )
                        }
                        conversations.clear()
                        relations.clear()
                    }
                    // Example: with looping on and three pages, page 1 is stored and then launches
                    // page 2 from page 1's nextVersionId, and so on. Only page 3, where hasMore()
                    // is false, calls block with IDLE. With looping off, block gets IDLE and
                    // hasMore() after the first page.
                    if (it.hasMore() && isLoopFetch) {
                        // keep fetching the next page
                        ConversationRepository.launch {
                            this@ConversationStrategy.invoke(it.nextVersionId, type, true, repo, block)
                        }
                    } else {
                        block?.invoke(StrategyStatus.IDLE, it.hasMore(), it.nextVersionId)
                    }
                }
            },
            {
                // Both error paths report NETWORK_ERROR with version 0. In a looped chain this
                // ends the chain, and the pages before it stay stored.
                block?.invoke(StrategyStatus.NETWORK_ERROR, true, 0)
            },
            failed = {
                block?.invoke(StrategyStatus.NETWORK_ERROR, true, 0)
            },
            predicate = { it.errorCode == 0 }
        )
    }

}
