/*
 * Loads pages of the intimacy conversation list from IntimacyService through RequestExecutor and
 * reports each page to block as a status, a has-more flag, the next version id and the parsed
 * conversations. With isLoopFetch, every page that reports more starts the next request, with the
 * same type, sort and online, from its nextVersionId, so block is called once per page until the
 * server reports no more. Errors and failures both report NETWORK_ERROR with has-more true,
 * version 0 and no conversations.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.StrategyStatus
import com.galleza.soulmatch.bean.ConversationBean
import com.galleza.soulmatch.http.ApiV2IntimacyMsgListParam
import com.galleza.soulmatch.http.ApiV2MessageListBean
import kotlinx.coroutines.Job

/**
 * invoke only wraps execute in its own trace ids, so an instance can be handed around as a
 * function value of these three arguments.
 */
class IntimacyMsgFetcher : (ApiV2IntimacyMsgListParam, Boolean, ((StrategyStatus, Boolean, Long, List<ConversationBean>) -> Unit)?) -> Job {
    override fun invoke(
        param: ApiV2IntimacyMsgListParam,
        isLoopFetch: Boolean,
        block: ((StrategyStatus, Boolean, Long, List<ConversationBean>) -> Unit)?,
    ) : Job {
        MethodTrace.enter(20906)
        val execute = execute(param, isLoopFetch, block)
        MethodTrace.exit(20906)
        return execute
    }

    fun execute(
        param: ApiV2IntimacyMsgListParam,
        isLoopFetch: Boolean = false,
        block: ((StrategyStatus, Boolean, Long, List<ConversationBean>) -> Unit)? = null,
    ): Job {
        MethodTrace.enter(20905)
        val versionId = param.versionId
        val type = param.type
        val sort = param.sort
        val online = param.online
        Logger.info("IntimacyMsgStrategy execute versionId: $versionId, type = $type, isLoopFetch = $isLoopFetch")
        // Because of checkNotNull, a null response from postIntimacyMsgList throws here and is
        // never passed to onSuccess.
        val launch = RequestExecutor.launch(
            IntimacyService::class.java,
            block = {
                MethodTrace.enter(21009)
                val response = checkNotNull(it.postIntimacyMsgList(param))
                MethodTrace.exit(21009)
                response
            },
            onSuccess = { bean: ApiV2MessageListBean ->
                MethodTrace.enter(20834)
                val conversationSize = bean.chats.size
                val nextVersionId = bean.nextVersionId
                val hasMore = bean.hasMore
                val thread = Thread.currentThread()
                Logger.i("IntimacyMsgStrategy, load from server, conversation.size = $conversationSize, nextVersionId = $nextVersionId, hasMore = $hasMore, thread = ${thread.name}")

                if (bean.chats.isEmpty()) {
                    // An empty page reports EMPTY with has-more false, whatever the server's flag
                    // says, but still passes on its nextVersionId.
                    block?.invoke(StrategyStatus.EMPTY, false, bean.nextVersionId, emptyList())
                    // The trace is closed before the early return so that enter and exit stay
                    // paired.
                    MethodTrace.exit(20834)
                    return@launch
                }

                val dataList = mutableListOf<ConversationBean>()
                bean.chats.forEach {
                    // Each chat is parsed, and rows whose userId is 1 are left out, so dataList
                    // can be shorter than chats, or even empty under IDLE.
                    val conversationBean = it.parseConversationBean()
                    val timestamp = conversationBean.updateTime.toLong().toString().length
                    val checkPass = conversationBean.userId != 1
                    if (checkPass) {
                        dataList.add(conversationBean)
                    }
                }
                block?.invoke(StrategyStatus.IDLE, bean.hasMore(), bean.nextVersionId, dataList)

                if (bean.hasMore() && isLoopFetch) {
                    // Keep fetching the next page until the server reports no more data
                    ConversationRepository.launch {
                        MethodTrace.enter(20851)
                        MethodTrace.enter(20852)
                        val nextParam =
                            ApiV2IntimacyMsgListParam(bean.nextVersionId, type, sort, online)
                        // For example, a page returning nextVersionId 42 with more data leads to
                        // execute(versionId 42, same type, sort, online, true, block), and the
                        // loop goes on from there until has-more is false.
                        val job = execute(nextParam, true, block)
                        MethodTrace.exit(20852)
                        MethodTrace.exit(20851)
                        job
                    }
                }
                MethodTrace.exit(20834)
            },
            onError = {
                MethodTrace.enter(20897)
                block?.invoke(StrategyStatus.NETWORK_ERROR, true, 0, emptyList())
                MethodTrace.exit(20897)
            },
            onFailed = {
                MethodTrace.enter(21031)
                block?.invoke(StrategyStatus.NETWORK_ERROR, true, 0, emptyList())
                MethodTrace.exit(21031)
            },
            successCheck = ResultSuccessChecker
        )
        MethodTrace.exit(20905)
        return launch
    }
}

/** The intimacy list's page loader under the name the chat callbacks use. */
typealias IntimacyMsgListLoader = IntimacyMsgFetcher
