package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.galleza.soulmatch.StrategyStatus
import com.galleza.soulmatch.bean.ConversationBean
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.http.ApiRemoveIntimacyUserParam
import com.galleza.soulmatch.http.ApiV2IntimacyMsgListParam
import com.galleza.soulmatch.http.ConversationFetchType
import com.cynorex.message.entity.ConversationEntity
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import kotlinx.coroutines.launch

/**
 * 默认以时间排序，排序及在线条件更改后，下一次从头拉取的结果会替换本地列表
 */
object IntimacyMsgStrategy {
    private val conversationList = MutableLiveData<List<ConversationBean>>()
    private val refreshSignal = MutableLiveData<Boolean>()
    private val unreadLiveData = MutableLiveData<Int>()

    private val strategy = IntimacyMsgFetcher()
    private var sortType = 0
    private var online = 0
    private var previousSort = sortType
    private var previousOnline = online

    private var backwardVersionId = 0L
    private var forwardVersionId = 0L

    /**
     * One request object is shared by all fetches. Each fetch overwrites versionId and type before
     * loading, and the setters keep sort and online in step with the fields.
     */
    private val requestParam = ApiV2IntimacyMsgListParam(0, ConversationFetchType.BACKWARD.value, sortType, online)
    private val updateTimeComparator = UpdateTimeComparator
    private val intimacyComparator = IntimacyComparator

    private val logoutObserver = object : LoginObserver() {
        override fun afterLogout() {
            resetData()
        }
    }
    private var initialized = false

    private val messageSubjectLazy = lazy {
        SerializedSubject<IntimacyListCmd, IntimacyListCmd>(PublishSubject.create())
    }

    /**
     * Every list change goes through one serialized subject and runs on the computation scheduler.
     * Each command edits a copy of the current value and posts a new list, so observers' lists are
     * never resized or reordered in place.
     */
    init {
        // Commands are buffered when the computation thread falls behind, instead of failing with
        // a backpressure error.
        messageSubject().onBackpressureBuffer()
                .observeOn(Schedulers.computation())
                .doOnNext { m ->
                    val list = (conversationList.value?.toMutableList() ?: mutableListOf())
                    when (m.cmd) {
                        0 -> {
                            // refresh所有
                            list.clear()
                            list.addAll(m.intimacyMsgList)
                            val listExist: MutableList<ConversationBean> = list
                            // Sorting reads requestParam.sort, which setSortType keeps equal to
                            // sortType.
                            listExist.sortWith(if (requestParam.sort == 0) updateTimeComparator else intimacyComparator)
                        }

                        1 -> {
                            // 获取服务端会话列表
                            m.intimacyMsgList.run {
                                if (this.isNotEmpty()) {
                                    // Merge by userId. An incoming bean replaces any local entry
                                    // with the same id, so each user appears once and the server
                                    // copy wins. An empty batch leaves both the list and its order
                                    // untouched.
                                    this.forEach { bean ->
                                        list.firstOrNull { bean.userId == it.userId }?.let {
                                            list.remove(it)
                                        }
                                        list.add(bean)
                                    }
                                    val listExist: MutableList<ConversationBean> = list
                                    listExist.sortWith(if (requestParam.sort == 0) updateTimeComparator else intimacyComparator)
                                    Logger.debugLine("IntimacyMsgStrategy, rxBackPressure, intimacyList.size = ${list.size}")
                                } else {
                                    Logger.debugLine("IntimacyMsgStrategy, rxBackPressure, netList is empty")
                                }
                            }
                        }

                        2 -> {
                            // 删除会话
                            list.firstOrNull { it.userId == m.peerId }?.let {
                                list.remove(it)
                            }
                            // After a removal, the intimacy unread count is reloaded.
                            UnreadCountStore.loadIntimacyUnreadCount()
                        }

                        4 -> {
                            // 消除未读数
                            list.firstOrNull { it.userId == m.peerId }?.let { bean: ConversationBean ->
                                val index = list.indexOf(bean)
                                // The entry is replaced by a copy rather than edited in place.
                                // toMutableList copies only the list, so the old bean is still
                                // shared with the list observers already hold.
                                val copy = bean.copy()
                                copy.unreadCount = 0
                                list[index] = copy
                            }
                        }

                        5 -> {
                            // 消除未读数
                            list.forEachIndexed { index, conversationBean ->
                                if (conversationBean.unreadCount > 0) {
                                    val copy = conversationBean.copy()
                                    copy.unreadCount = 0
                                    list[index] = copy
                                }
                            }
                            UnreadCountStore.loadIntimacyUnreadCount()
                        }

                        6 -> {
                            // 会话更新
                            val conversationEntity = m.conversationEntity
                            Logger.debugLine("IntimacyMsgStrategy, update conversation, conversationKey = ${conversationEntity.conversationKey}")
                            list.firstOrNull {
                                // conversationKey is compared with the userId as a decimal string,
                                // so userId 123 matches key "123".
                                it.userId.toString() == conversationEntity.conversationKey
                            }?.let { bean ->
                                val rawString = conversationEntity.rawString
                                // A parse failure is logged only in debug builds, and the update
                                // is then skipped.
                                val conversationBean = try {
                                    GsonHolder.getGson().fromJson(rawString, ConversationBean::class.java)
                                } catch (e: Exception) {
                                    if (InkeConfig.isDebugPkg) {
                                        Logger.errorLine(e.toString())
                                    }
                                    null
                                }
                                conversationBean?.let { newBean ->
                                    val lastMsgRowString = conversationEntity.lastMsgRowString
                                    val lastMsg = try {
                                        GsonHolder.getGson().fromJson(lastMsgRowString, IMMessageReceiveBean::class.java)
                                    } catch (e: Exception) {
                                        if (InkeConfig.isDebugPkg) {
                                            Logger.errorLine(e.toString())
                                        }
                                        null
                                    }
                                    lastMsg?.let { msg ->
                                        bean.updateTime = newBean.updateTime
                                        bean.lastMsg = msg
                                    }
                                }
                            }
                            list.sortWith(if (requestParam.sort == 0) updateTimeComparator else intimacyComparator)
                        }
                        else -> {

                        }
                    }
                    conversationList.postValue(list.toList())
                }
                .subscribe(DefaultSubscriber("IntimacyMsgStrategy message error."))

        if (!initialized) {
            // The logout observer is registered once, so the shared state is cleared for the next
            // account.
            LoginManager.getInstance().addObserver(logoutObserver)
            initialized = true
        }
    }

    /**
     * On logout every condition and cursor returns to its default. The previous values are set
     * equal to the current ones, so the next first-page load merges into the now empty list.
     */
    private fun resetData() {
        Logger.debugLine("IntimacyMsgStrategy, afterLogout--> resetData")
        sortType = 0
        previousSort = sortType
        online = 0
        previousOnline = online
        backwardVersionId = 0L
        forwardVersionId = 0L
        requestParam.versionId = 0L
        requestParam.type = ConversationFetchType.BACKWARD.value
        requestParam.sort = sortType
        requestParam.online = online
        conversationList.postValue(emptyList())
    }

    private fun messageSubject() = messageSubjectLazy.value

    private fun hasSortChanged(): Boolean {
        return previousSort != sortType
    }

    private fun saveSort() {
        previousSort = sortType
    }

    private fun isOnlineChanged(): Boolean {
        return online != previousOnline
    }

    private fun saveOnline() {
        previousOnline = online
    }

    private fun saveSortAndOnline() {
        saveSort()
        saveOnline()
    }

    fun onConversationUpdated(conversationEntity: ConversationEntity) {
        messageSubject().onNext(IntimacyListCmd(cmd = 6, conversationEntity = conversationEntity))
    }

    data class IntimacyListCmd(val cmd: Int = 1,
                               val intimacyMsgList: List<ConversationBean> = emptyList(),
                               val peerId: Int = 0,
                               val conversationEntity: ConversationEntity = ConversationEntity())

    // ----------------------------------主动调用方法区----------------------------------
    fun removeObservers(owner: LifecycleOwner) {
        refreshSignal.removeObservers(owner)
        unreadLiveData.removeObservers(owner)
        conversationList.removeObservers(owner)
    }

    fun observeRefreshSignal(owner: LifecycleOwner, block: () -> Unit) {
        // Removing this owner's earlier observers first keeps repeated calls from stacking
        // callbacks.
        refreshSignal.removeObservers(owner)
        refreshSignal.observe(owner) {
            block()
        }
    }

    fun signalRefresh() {
        // postValue may merge several calls made before the main thread runs into a single
        // delivery.
        refreshSignal.postValue(true)
    }

    fun markRead(userId: Int) {
        messageSubject().onNext(IntimacyListCmd(cmd = 4, peerId = userId))
    }

    fun observeConversations(owner: LifecycleOwner, block: (List<ConversationBean>) -> Unit) {
        // Removing this owner's earlier observers first keeps repeated calls from stacking
        // callbacks; null values are skipped.
        conversationList.removeObservers(owner)
        conversationList.observe(owner) {
            it?.let(block)
        }
    }

    fun setOnline(online: Int) {
        // The old value goes into previousOnline so the next first-page load sees that the filter
        // changed and replaces the list.
        this.previousOnline = this.online
        this.online = online
        this.requestParam.online = online
    }

    fun setSortType(sort: Int) {
        // The old value goes into previousSort so the next first-page load sees that the order
        // changed and replaces the list.
        this.previousSort = this.sortType
        this.sortType = sort
        this.requestParam.sort = sort
    }

    val isOnline: Boolean
        get() = 1 == this.online

    val currentSortType: Int
        get() = this.sortType

    fun removeConversation(peerId: Int) {
        messageSubject().onNext(IntimacyListCmd(cmd = 2, peerId = peerId))
    }

    fun loadConversations(versionId: Long, strategyCallback: ((StrategyStatus, hasMore: Boolean, versionId: Long,
                                                              list: List<ConversationBean>) -> Unit)?) {
        // A versionId of 0 means the first page, loaded backward from the start. Any other value
        // only selects a forward fetch, which uses the stored forward cursor rather than the value
        // passed.
        if (0L == versionId) {
            fetchBackwardFrom(versionId, strategyCallback)
        } else {
            fetchForward(strategyCallback)
        }
    }

    fun fetchForward(strategyCallback: ((StrategyStatus, hasMore: Boolean, versionId: Long,
                                         list: List<ConversationBean>) -> Unit)?) {
        // Keep the stored forward cursor. When it is 0, start from the first local item's
        // versionId, or from 0 when the list is empty.
        this.forwardVersionId = this.forwardVersionId.takeIf { 0L != it } ?: conversationList.value?.firstOrNull()?.versionId ?: 0L
        requestParam.versionId = this.forwardVersionId
        requestParam.type = ConversationFetchType.FORWARD.value
        strategy.execute(requestParam, true) { status, hasMore, versionId, list ->
            this.forwardVersionId = versionId
            strategyCallback?.invoke(status, hasMore, versionId, list)
            messageSubject().onNext(IntimacyListCmd(cmd = 1, intimacyMsgList = list))
        }
    }

    fun fetchBackward(strategyCallback: ((StrategyStatus, hasMore: Boolean, versionId: Long,
                                          list: List<ConversationBean>) -> Unit)?) {
        // Keep the stored backward cursor. When it is 0, start from the last local item's
        // versionId, or from 0 when the list is empty.
        this.backwardVersionId = this.backwardVersionId.takeIf { 0L != it } ?: conversationList.value?.lastOrNull()?.versionId ?: 0L
        requestParam.versionId = this.backwardVersionId
        requestParam.type = ConversationFetchType.BACKWARD.value
        strategy.execute(requestParam, false) { status, hasMore, versionId, list ->
            this.backwardVersionId = versionId
            strategyCallback?.invoke(status, hasMore, versionId, list)
            messageSubject().onNext(IntimacyListCmd(cmd = 1, intimacyMsgList = list))
        }
    }

    private fun fetchBackwardFrom(versionId: Long, strategyCallback: ((StrategyStatus, hasMore: Boolean, versionId: Long,
                                                                      list: List<ConversationBean>) -> Unit)?) {
        requestParam.versionId = versionId
        requestParam.type = ConversationFetchType.BACKWARD.value
        strategy.execute(requestParam, false) { status, hasMore, versionId, list ->
            this.backwardVersionId = versionId
            strategyCallback?.invoke(status, hasMore, versionId, list)
            // Only this first-page load can replace the list. If sort or online changed since the
            // last replacement, the result replaces local items (cmd 0). Saving both values first
            // makes later loads merge again (cmd 1). Paging fetches always merge.
            if (hasSortChanged() || isOnlineChanged()) {
                Logger.debugLine("IntimacyMsgStrategy, condition change, clear local message")
                saveSortAndOnline()
                messageSubject().onNext(IntimacyListCmd(cmd = 0, intimacyMsgList = list))
            } else {
                messageSubject().onNext(IntimacyListCmd(cmd = 1, intimacyMsgList = list))
            }
        }
    }

    /**
     * Only the server entry is removed here; the local list changes only if the caller removes it,
     * for example from success. success runs only for errorCode 0. A non-zero code is only logged,
     * while an exception also shows a toast with the server message or a default text.
     */
    fun deleteConversation(userId: Int, success: (() -> Unit)?) {
        CoroutineLauncher.launch {
            RequestExecutor.execute(
                    IntimacyService::class.java,
                    { service ->
                        service.deleteIntimacyUser(ApiRemoveIntimacyUserParam(userId))
                    },
                    { result ->
                        val errorMsg = result.errorMsg
                        val errorCode = result.errorCode
                        if (errorCode == 0) {
                            Logger.debugLine("IntimacyMsgStrategy, delIntimacyConversation success, userId = $userId, code = $errorCode, msg = $errorMsg")
                            success?.invoke()
                        } else {
                            Logger.debugLine("IntimacyMsgStrategy, delIntimacyConversation failure, userId = $userId, code = $errorCode, msg = $errorMsg")
                        }
                    },
                    { exception ->
                        val errorMsg = exception.errorMsg
                        Logger.debugLine("IntimacyMsgStrategy, delIntimacyConversation failure, userId = $userId," +
                                " code = ${exception.errorCode}, msg = $errorMsg")
                        ToastUtils.postToast(if (!errorMsg.isNullOrBlank()) errorMsg else "删除失败")
                    }
            )
        }
    }

    /**
     * This only clears unread counts in the local list; items and cursors are kept.
     */
    fun reset() {
        signalRefreshList()
    }

    fun signalRefreshList() {
        messageSubject().onNext(IntimacyListCmd(cmd = 5))
    }

}

/** The intimacy list's store under the name the chat callbacks use. */
typealias IntimacyMsgRepository = IntimacyMsgStrategy
