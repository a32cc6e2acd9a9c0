/*
 * Keeps one chat's message list for display. Repository entities for the peer are turned into
 * beans, and the last 20 are pushed through an Rx subject. On a computation thread they are merged
 * by createTime with the locally held sending or failed messages into displayData. Local messages
 * live in localMessages and are stored as one extra entity whose messageId is the negative user
 * id; each change to them saves that entity and re-emits serverMessages so the display is rebuilt.
 * Fetches go through MessageJobQueue and come back via mergeMessages into the same subject. Sends
 * create a local message, call repo.sendMessage on the IO dispatcher, then drop the local copy or
 * swap in a failed one carrying a tip.
 */
package com.galleza.windmoon

import android.util.SparseArray
import androidx.lifecycle.map
import com.galleza.soulmatch.StrategyStatus
import com.galleza.soulmatch.bean.IMEmotionContentExt
import com.galleza.soulmatch.bean.IMH5ActivityShareContentExt
import com.galleza.soulmatch.bean.IMImageContent
import com.galleza.soulmatch.bean.IMImageContentExt
import com.galleza.soulmatch.bean.IMTextContent
import com.galleza.soulmatch.bean.IMTextContentExt
import com.galleza.soulmatch.bean.IMVoiceContent
import com.galleza.soulmatch.bean.IMVoiceContentExt
import com.galleza.soulmatch.bean.MessageStatus
import com.galleza.soulmatch.bean.MessageType
import com.galleza.soulmatch.bean.base.IMSendContent
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.bean.send.IMMessageSendBean
import com.galleza.soulmatch.http.ApiV2MessageSendBean
import com.galleza.soulmatch.http.MessageFetchType
import com.galleza.soulmatch.strategy.MessageMergeType
import com.google.gson.reflect.TypeToken
import com.cynorex.message.entity.MessageEntity
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.ingkee.network.http.DefaultSubscriber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 聊天管理
 */
class ChatMessageService(
        private val userId: Int, repo: MessageRepository,
        val onMessagesLoaded: ((ChatMessageService) -> Unit)?)
    : MessageUpdateStrategy(repo) {
    /**
     * 仓库中的消息
     */
    private val serverMessages = ObservableLiveData<List<IMMessageReceiveBean>>()
    /**
     * 信息处理
     */
    private val messageSubject by lazy {
        // Serialized because onNext is called from IO and Default coroutines as well as the
        // repository observer, and an Rx subject must not be fed from several threads at once.
        SerializedSubject(PublishSubject.create<List<IMMessageReceiveBean>>())
    }
    /**
     * 用于展示的消息，内容不变时不再推送
     */
    private val displayData = object : ObservableLiveData<List<IMMessageReceiveBean>>() {
        // The first value is always posted; after that a list is posted only when
        // isSameMessageList reports a change, with a null list compared as empty.
        override fun postValue(list: List<IMMessageReceiveBean>?) {
            if (value == null) {
                super.postValue(list)
            } else if (!isSameMessageList(value ?: emptyList(), list ?: emptyList())) {
                super.postValue(list)
            }
        }

        // While the UI observes, getService(userId) returns this instance, so activateUser can
        // refresh it directly.
        override fun onActive() {
            super.onActive()
            putService(userId, this@ChatMessageService)
        }

        // The slot is cleared only when the last observer leaves; it is set to null for userId
        // whatever instance was stored there.
        override fun onInactive() {
            super.onInactive()
            if (!hasObservers()) {
                putService(userId, null)
            }
        }
    }
    /**
     * 本地发送中或发送失败的消息
     */
    internal var localMessages = CopyOnWriteArrayList<IMMessageReceiveBean>()
    /** Whether the local messages kept by an earlier instance were read back. */
    private var localRestored = false
    /**
     * 正在重发的消息
     */
    private val resendingMessages = HashSet<IMMessageReceiveBean>()
    internal var inputHint: String = ""
    /**
     * 仓库消息变化监听
     */
    private var changeListener: ((List<IMMessageReceiveBean>) -> Unit)? = null
    /**
     * merge callback
     */
    private var mergeCallback: ((MessageMergeType, List<IMMessageReceiveBean>, String?) -> Unit)? = null
    /**
     * send callback
     */
    internal var sendCallback: ((ApiV2MessageSendBean?, Boolean) -> Unit)? = null
    /**
     * 最后一条本地消息
     */
    private var lastMessage: IMMessageReceiveBean? = null
    /**
     * 分页标识
     */
    private var isLoadingHistory = false

    /**
     * 初始化消息
     */
    init {
        // Subscribed in init before the repository is observed: the PublishSubject does not
        // replay, so lists emitted earlier would be lost. The buffer keeps lists queued while a
        // merge on the computation scheduler is still running.
        messageSubject
                .onBackpressureBuffer()
                .observeOn(Schedulers.computation())
                .doOnNext(::sendMessagesDisplay)
                .subscribe(DefaultSubscriber("message strategy error."))
        // For every repository emission, the local record is located first, then dropped, and the
        // remaining entities become beans.
        val messages = repo.getMessages(userId.toString()).map { entities ->
            // 本地消息以负的用户id保存
            val localEntity = entities.firstOrNull { it.messageId == -userId.toLong() }
            // Restored from the first list only: later lists carry the copies this instance saved,
            // and a message it is sending would be restored as failed beside it.
            if (localEntity != null && !localRestored) {
                // Restored messages still marked LOCAL_SENDING have no send running for them, so
                // they are shown as LOCAL_FAIL and can be resent.
                val list = G.fromJson<List<IMMessageReceiveBean>>(
                        localEntity.rawString,
                        object : TypeToken<List<IMMessageReceiveBean>>() {}.type
                ).filterNotNull()
                for (bean in list) {
                    if (bean.messageStatus == MessageStatus.LOCAL_SENDING.ordinal) {
                        bean.messageStatus = MessageStatus.LOCAL_FAIL.ordinal
                    }
                }
                localMessages = CopyOnWriteArrayList(list)
            }
            // Set even when no local record exists yet, so a record this instance saves later
            // never replaces localMessages.
            localRestored = true
            // Runs on every repository emission, not only the first.
            onMessagesLoaded?.invoke(this)
            // Removes leading entries equal to the local record, so it is not shown as a chat
            // message when it heads the list; with no local record nothing is dropped.
            entities.dropWhile { it == localEntity }
        }.map { entities ->
            entities.mapNotNull { G.fromJson(it.rawString, IMMessageReceiveBean::class.java) }
        }
        // The listener sees the same 20 newest entries, by list order, before they are queued for
        // display.
        observeAlways(messages) { repoList ->
            val latest = repoList.takeLast(20)
            changeListener?.invoke(latest)
            messageSubject.onNext(latest)
        }
    }

    /**
     * 把本地消息按时间插入仓库消息中后显示
     */
    private fun sendMessagesDisplay(list: List<IMMessageReceiveBean>) {
        // The full list, deleted entries included, is kept; getVersionId and every local change
        // re-emit from it.
        serverMessages.postValue(list)
        /**
         * 本地消息，按创建时间排序
         */
        val pending = LinkedList(localMessages.toList().filterNotNull().sortedBy { it.createTime })
        /**
         * 信息列表，按创建时间排序
         */
        val remoteMessages = list.filter { !it.isDel() }
                .sortedBy { it.createTime }
        // Two-way merge by createTime (seconds). Example: remote 100 and 500, local 200 and 900.
        // At remote 100, local 200 is polled but is later, so it waits in pendingHead. At 500 it
        // is placed (200 ≥ 100 and ≤ 500). 900 is polled, does not fit, and is appended after the
        // loop.
        val merged = ArrayList<IMMessageReceiveBean>()
        var pendingHead: IMMessageReceiveBean? = null
        var lastTime = 0
        for (remote in remoteMessages) {
            if (pending.isNotEmpty() || pendingHead != null) {
                var inserted: Boolean
                do {
                    if (pendingHead == null) {
                        pendingHead = pending.poll()
                    }
                    val head = pendingHead
                    // A local message older than the last placed one never fits. It stays in
                    // pendingHead, blocking the ones behind it, and ends up appended after all
                    // remote messages.
                    if (head != null && head.createTime >= lastTime && head.createTime <= remote.createTime) {
                        //5分钟外设置头
                        head.headerFlag = head.createTime - lastTime > 300
                        lastTime = head.createTime
                        merged.add(head)
                        pendingHead = null
                        inserted = true
                    } else {
                        inserted = false
                    }
                } while (pending.isNotEmpty() && inserted)
            }
            // A header is shown when more than 300 seconds passed since the previous message. With
            // lastTime starting at 0, the first message gets a header whenever its createTime
            // exceeds 300.
            remote.headerFlag = remote.createTime - lastTime > 300
            lastTime = remote.createTime
            merged.add(remote)
        }
        if (pendingHead != null) {
            // Pushed to the front so the held message keeps its place ahead of the later local
            // ones.
            pending.push(pendingHead)
        }
        if (pending.isNotEmpty()) {
            // Local messages appended here keep whatever headerFlag they had before; it is not
            // recalculated.
            merged.addAll(pending)
        }
        displayData.postValue(merged)
    }

    /**
     * 对象注册
     */
    companion object {
        /**
         * Entries may be null after release or after the last observer left; a lookup then returns
         * null, just as for an unknown id.
         */
        private val sServiceMap = SparseArray<ChatMessageService?>()
        private var sTargetUserId = 0
        private val fetchFunction: (Int, MessageRepository, Long, MessageFetchType, ((StrategyStatus) -> Unit)?,
                (List<IMMessageReceiveBean>, String?) -> Unit) -> () -> Job = FetchFactory::invoke

        /**
         * 只保留当前用户的服务
         */
        fun cleanupServices() {
            // Only the active user's service survives; with active id 0 the map ends up empty.
            logDebug("activeUserId = ${getActiveUserId()}")
            val service = sServiceMap[getActiveUserId()]
            sServiceMap.clear()
            if (getActiveUserId() != 0 && service != null) {
                sServiceMap.put(getActiveUserId(), service)
            }
        }

        /**
         * Marks the conversation read. Then it either refreshes the registered service, or falls
         * back to MessageJobQueue.refresh when none is observed.
         */
        fun activateUser(userId: Int) {
            readConversation(userId)
            IntimacyMsgStrategy.markRead(userId)
            val service = sServiceMap[userId]
            if (service != null) {
                service.updateFirst()
                return
            }
            MessageJobQueue.refresh(null, null)
        }

        fun getService(userId: Int) = sServiceMap[userId]

        fun putService(userId: Int, service: ChatMessageService?) {
            sServiceMap.put(userId, service)
        }

        fun getActiveUserId() = sTargetUserId

        fun setActiveUserId(userId: Int) {
            sTargetUserId = userId
        }

        fun switchActiveUser(targetUserId: Int) {
            setActiveUserId(targetUserId)
        }

        /**
         * 生成资料卡消息
         */
        fun createInfoCardMessage(senderUserId: Int): IMMessageReceiveBean {
            // versionId 1 is skipped by getVersionId, so the card never sets the version used for
            // fetches. msgId and sortKey are fixed at 1, and the card is marked as not sent by the
            // current user.
            val bean = IMMessageReceiveBean()
            bean.type = MessageType.INFO_CARD.value
            bean.userId = UserManager.ins().uid
            bean.senderUserId = senderUserId
            bean.sortKey = 1L
            bean.isSender = 0
            bean.versionId = 1L
            bean.msgId = 1L
            bean.content = toJson(IMSendContent())
            return bean
        }
    }

    fun setInputHint(inputHint: String) {
        this.inputHint = inputHint
    }

    fun getInputHint() = inputHint

    /**
     * 获取用户id
     */
    fun getUserId() = userId

    /** The chat's peer, as a send request (SendMessageTask) names it. */
    internal val targetUserId get() = userId

    /** The local messages changed (a sent one left them): they are kept and shown again. */
    internal fun notifyLocalMessages() {
        // Saved first, then the current server list is re-emitted so the merge runs again with the
        // new localMessages.
        saveLocalMessages()
        messageSubject.onNext(serverMessages.value ?: emptyList())
    }

    /** A message went out: what is new in the chat is fetched. */
    internal fun onMessageSent() = updateFirst()

    /**
     * 获取发送回调
     */
    fun getSendCallback() = sendCallback

    /**
     * 设置发送回调
     */
    fun setSendCallback(block: ((ApiV2MessageSendBean?, Boolean) -> Unit)?) {
        sendCallback = block
    }

    /**
     * 获取展示数据
     */
    fun getDisplayData(): ObservableLiveData<List<IMMessageReceiveBean>> = displayData

    /**
     * 获取图片消息
     */
    fun getImageMessages() = displayData.value?.toList()?.filter { it.isImage() } ?: emptyList()

    /**
     * 设置消息变化监听
     */
    fun setChangeListener(listener: ((List<IMMessageReceiveBean>) -> Unit)?) {
        changeListener = listener
    }

    fun getChangeListener() = changeListener

    /**
     * 设置合并回调
     */
    fun setMergeCallback(callback: ((MessageMergeType, List<IMMessageReceiveBean>, String?) -> Unit)?) {
        mergeCallback = callback
    }

    fun getMergeCallback() = mergeCallback

    /**
     * 首次加载
     */
    fun loadFirst() {
        // Version 0 forward fetch. FIRST makes mergeCallback fire even when no new messages
        // arrive.
        logInfo(formatLog("MessageStrategy loadFirst userId: $userId"))
        MessageJobQueue.enqueue(fetchFunction(userId, repo, 0L,
                MessageFetchType.FORWORD, null) { list, text ->
            mergeMessages(MessageMergeType.FIRST, list, text)
        })
    }

    /**
     * 更新
     */
    override fun updateFirst(callback: ((StrategyStatus) -> Unit)?) {
        logInfo(formatLog("MessageStrategy updateFirst userId: $userId"))
        // Fetches forward from the newest non-card versionId in serverMessages, or from 0 when
        // nothing is loaded.
        MessageJobQueue.enqueue(fetchFunction(userId, repo, getVersionId(true),
                MessageFetchType.FORWORD, callback) { list, text ->
            mergeMessages(MessageMergeType.UPDATE, list, text)
        })
    }

    /**
     * 加载历史消息
     */
    override fun updateHistory(callback: ((StrategyStatus) -> Unit)?) {
        logInfo(formatLog("MessageStrategy updateHistory userId: $userId, $isLoadingHistory"))
        // Only one history fetch at a time. The flag is reset in both the status callback and the
        // result callback, since either may end the fetch.
        if (isLoadingHistory) {
            return
        }
        isLoadingHistory = true
        MessageJobQueue.enqueue(fetchFunction(userId, repo, getVersionId(false),
                MessageFetchType.BACKWORD, { status ->
            isLoadingHistory = false
            callback?.invoke(status)
        }) { list, text ->
            isLoadingHistory = false
            mergeMessages(MessageMergeType.HISTORY, list, text)
        })
    }

    /**
     * 注销当前服务
     */
    fun release() {
        // Resets the active user to 0 even if another user was active, then clears this user's
        // slot.
        switchActiveUser(0)
        sServiceMap.put(userId, null)
    }

    /**
     * 读取消息
     */
    fun readMessage(message: IMMessageReceiveBean) {
        logInfo(formatLog("MessageStrategy readMessage content: ${message.content}"))
        // The queued job launches an IO coroutine that runs the read task.
        MessageJobQueue.enqueue {
            GlobalScope.launch(Dispatchers.IO) {
                MarkMessageReadTask(message)()
            }
        }
    }

    /**
     * 清空消息
     */
    fun cleanMessages() {
        logInfo(formatLog("MessageStrategy cleanMessages"))
        MessageJobQueue.enqueue {
            GlobalScope.launch(Dispatchers.IO) {
                repo.clearMessages(userId.toString())
            }
        }
    }

    /**
     * 删除最后一条消息
     */
    fun delLastMessage() {
        // lastMessage is the newest local or failed message. If it has already left localMessages,
        // delMessage ignores it because its id is negative.
        lastMessage?.run {
            logDebug("MessageStrategy, delLastMessage")
            this@ChatMessageService.delMessage(this)
        }
    }

    /**
     * 删除消息
     */
    fun delMessage(bean: IMMessageReceiveBean) {
        logInfo(formatLog("MessageStrategy delMessage content: ${bean.content}"))
        // A local message is removed from memory, re-shown and saved; nothing is sent to the
        // repository for it.
        if (localMessages.remove(bean)) {
            logDebug("MessageStrategy, delMessage, okokokok")
            messageSubject.onNext(serverMessages.value ?: emptyList())
            saveLocalMessages()
        } else {
            // 负的消息id没有上传到服务端
            if (bean.msgId < 0L) {
                return
            }
            MessageJobQueue.enqueue {
                GlobalScope.launch(Dispatchers.IO) {
                    repo.deleteMessage(userId.toString(), bean.msgId)
                }
            }
        }
    }

    /**
     * 发送文本
     */
    fun sendText(content: String, callback: ((ApiV2MessageSendBean?, Boolean) -> Unit)? = null) {
        // The text is sent only once MessageSendChecker.check() emits.
        MessageSendChecker.check().subscribe {
            sendMessage(MessageType.TEXT, callback) { Pair(true, IMTextContentExt(IMTextContent(content))) }
        }
    }

    /**
     * 发送图片
     */
    fun sendImage(path: String, callback: ((ApiV2MessageSendBean?, Boolean) -> Unit)? = null) {
        // The picture is uploaded first and sent with its url (ImageSendCallback).
        MessageSendChecker.check().subscribe(ImageSendCallback(this, callback, path))
    }

    /**
     * 发送语音
     */
    fun sendVoice(path: String, duration: Int, callback: ((ApiV2MessageSendBean?, Boolean) -> Unit)? = null) {
        // Voice uses checkVoice; the lucky-ball variant below calls sendMessage without a check.
        MessageSendChecker.checkVoice().subscribe {
            sendMessage(MessageType.VOICE, callback) {
                Pair(true, IMVoiceContentExt(IMVoiceContent(localUrl = path, duration = duration)))
            }
        }
    }

    /**
     * 发送幸运球语音
     */
    fun sendLuckyBallVoice(path: String, duration: Int,
                           callback: ((ApiV2MessageSendBean?, Boolean) -> Unit)? = null) {
        sendMessage(MessageType.LUCKY_BALL_VOICE, callback) {
            Pair(true, IMVoiceContentExt(IMVoiceContent(localUrl = path, duration = duration)))
        }
    }

    /**
     * 发送消息，beforeSend 返回是否可以发送以及消息内容
     */
    fun sendMessage(type: MessageType, callback: ((ApiV2MessageSendBean?, Boolean) -> Unit)? = null,
                    ydToken: String = "", showSending: Boolean = true,
                    beforeSend: () -> Pair<Boolean, IMSendContent?>) {
        // beforeSend runs on the IO dispatcher. Null content calls back (null, false) with no
        // local message. Content with ready false leaves a LOCAL_FAIL message and no callback.
        // ready with showSending false sends, but shows LOCAL_FAIL meanwhile.
        GlobalScope.launch(Dispatchers.IO) {
            val (ready, content) = beforeSend()
            if (content == null) {
                callback?.invoke(null, false)
                return@launch
            }
            val receiveBean = createLocalMessage(type, content, ready && showSending)
            if (!ready) {
                return@launch
            }
            val result = repo.sendMessage(userId, type.value, content, ydToken)
            // Success needs a result whose errorMsg is null or blank; a null result counts as
            // failure.
            val success = result != null && result.errorMsg.isNullOrBlank()
            if (success) {
                // The local copy leaves the list and storage, but the subject is not fed here; the
                // display drops it on the next emission.
                localMessages.remove(receiveBean)
                saveLocalMessages()
            } else {
                notifySendFailed(result, content, receiveBean)
            }
            // Called on the IO thread for both outcomes.
            callback?.invoke(result, success)
        }
    }

    /**
     * 重发消息
     */
    fun resendMessage(receiveBean: IMMessageReceiveBean,
                      sendCallback: ((ApiV2MessageSendBean?, Boolean) -> Unit)? = null) {
        logInfo(formatLog("MessageStrategy resendMessage content: ${receiveBean.content}"))
        // Blocks a second resend of an equal bean until the wrapped callback removes it. The old
        // local copy is removed because the new send creates its own.
        if (resendingMessages.contains(receiveBean)) {
            return
        }
        resendingMessages.add(receiveBean)
        if (!localMessages.remove(receiveBean)) {
            logError(formatLog("MessageStrategy localMessageList does not has resendMessage"))
        }
        val callback: (ApiV2MessageSendBean?, Boolean) -> Unit = { result, success ->
            sendCallback?.invoke(result, success)
            resendingMessages.remove(receiveBean)
        }
        val content = receiveBean.content
        // Only used by the fallback branch, which sends unknown types as TEXT.
        val sendContent: IMSendContent? = try {
            G.fromJson(content, IMSendContent::class.java)
        } catch (e: Exception) {
            if (InkeConfig.isDebugPkg) {
                logError(e.toString())
            }
            null
        }
        if (sendContent == null) {
            logError(formatLog("resendMessage content can not serialization content: $sendContent"))
        }
        when (receiveBean.type) {
            // A blank url means the upload never finished, so the file is uploaded again from
            // localUrl; otherwise the stored content is resent. clearTips drops the failure tip
            // set by notifySendFailed.
            MessageType.IMAGE.value -> {
                val ext = IMImageContentExt.parse(receiveBean.content)
                ext.clearTips()
                val imageContent = ext.image_content
                if (imageContent.url.isNullOrBlank()) {
                    // 还没有上传成功，重新上传本地文件
                    sendImage(imageContent.localUrl ?: "", callback)
                } else {
                    sendMessage(MessageType.IMAGE, callback) { Pair(true, ext) }
                }
            }
            MessageType.VOICE.value -> {
                val ext = IMVoiceContentExt.handleMessage(receiveBean.content)
                ext.clearTips()
                val audioContent = ext.audio_content
                if (audioContent.url.isNullOrBlank()) {
                    sendVoice(audioContent.localUrl ?: "", audioContent.duration, callback)
                } else {
                    sendMessage(MessageType.VOICE, callback) { Pair(true, ext) }
                }
            }
            MessageType.LUCKY_BALL_VOICE.value -> {
                val ext = IMVoiceContentExt.handleMessage(receiveBean.content)
                ext.clearTips()
                val audioContent = ext.audio_content
                if (audioContent.url.isNullOrBlank()) {
                    sendLuckyBallVoice(audioContent.localUrl ?: "", audioContent.duration, callback)
                } else {
                    sendMessage(MessageType.LUCKY_BALL_VOICE, callback) { Pair(true, ext) }
                }
            }
            MessageType.H5_ACTIVITY.value -> {
                val ext = IMH5ActivityShareContentExt.parse(receiveBean.content)
                sendMessage(MessageType.H5_ACTIVITY, callback) { Pair(true, ext) }
            }
            MessageType.TEXT.value -> {
                // If parsing fails, ext is null, so sendMessage gets null content and reports
                // (null, false) with no new local message.
                val ext: IMTextContentExt? = try {
                    G.fromJson(receiveBean.content, IMTextContentExt::class.java)
                } catch (e: Exception) {
                    if (InkeConfig.isDebugPkg) {
                        logError(e.toString())
                    }
                    null
                }
                ext?.tips = ""
                sendMessage(MessageType.TEXT, callback) { Pair(ext != null, ext) }
            }
            MessageType.EMOTION.value -> {
                val ext = IMEmotionContentExt.parseJson(receiveBean.content)
                ext.clearTips()
                sendMessage(MessageType.EMOTION, callback) { Pair(true, ext) }
            }
            else -> sendMessage(MessageType.TEXT, callback) { Pair(sendContent != null, sendContent) }
        }
    }

    /**
     * 获取最新（newest 为 true）或最早的版本号，忽略资料卡消息
     */
    private fun getVersionId(newest: Boolean): Long {
        // Card messages with versionId 1 are ignored. Example: versions 1, 40, 55 give 55 for
        // newest and 40 for oldest; no messages or only cards give 0.
        val messages = serverMessages.value ?: return 0L
        val versioned = messages.toList().filter { it.versionId != 1L }
        val target = if (newest) {
            versioned.maxByOrNull { it.versionId }
        } else {
            versioned.minByOrNull { it.versionId }
        }
        return target?.versionId ?: 0L
    }

    /**
     * 合并网络消息
     */
    private fun mergeMessages(type: MessageMergeType, list: List<IMMessageReceiveBean>, text: String?) {
        // Net beans replace cached ones with the same msgId and move to the end of the list; the
        // sorting in sendMessagesDisplay restores time order.
        GlobalScope.launch(Dispatchers.Default) {
            val merged = (serverMessages.value?.toList() ?: emptyList()).toMutableList()
            for (netBean in list) {
                val old = merged.firstOrNull { it.msgId == netBean.msgId }
                if (old != null) {
                    merged.remove(old)
                }
                merged.add(netBean)
            }
            val callback = mergeCallback
            if (callback != null) {
                // Read before merged is emitted, so it is the previous newest version. Example:
                // newest 55 and fetched 50, 56, 57 report 56 and 57. History fetches are older, so
                // the callback is usually skipped for them.
                val newestVersion = getVersionId(true)
                val newMessages = list.filter { it.versionId > newestVersion }
                if (newMessages.isNotEmpty() || type == MessageMergeType.FIRST) {
                    callback.invoke(type, newMessages, text)
                }
            }
            // The merged list reaches serverMessages and the display through sendMessagesDisplay;
            // it is not written to the repository here.
            messageSubject.onNext(merged)
        }
    }

    /**
     * 创建本地消息
     */
    private fun createLocalMessage(type: MessageType, content: IMSendContent, showSending: Boolean): IMMessageReceiveBean {
        // createTime is in seconds, to match the 300-second header gap. The id is the negated
        // millisecond clock, so it is negative, which delMessage treats as never uploaded.
        val now = (System.currentTimeMillis() / 1000).toInt()
        val uid = UserManager.ins().uid
        val localId = -System.currentTimeMillis()
        val status = (if (showSending) MessageStatus.LOCAL_SENDING else MessageStatus.LOCAL_FAIL).ordinal
        val bean = toReceiveBean(IMMessageSendBean(uid, userId, userId, localId,
                type.value, 1, content, now, now, status))
        // Added and shown before saving. lastMessage is set so delLastMessage can remove this
        // message.
        localMessages.add(bean)
        messageSubject.onNext(serverMessages.value ?: emptyList())
        saveLocalMessages()
        lastMessage = bean
        return bean
    }

    /**
     * 保存本地消息
     */
    private fun saveLocalMessages() {
        // The whole list is stored as one entity whose messageId and versionId are the negative
        // user id; for user 42 that is -42, the key init looks for. An empty list is saved as
        // well.
        val localId = -userId.toLong()
        val entity = MessageEntity().apply {
            messageId = localId
            versionId = localId
            rawString = toJson(localMessages.toList())
        }
        repo.saveMessages(userId.toString(), listOf(entity))
    }

    /**
     * 标记发送失败
     */
    internal fun notifySendFailed(bean: ApiV2MessageSendBean?, content: IMSendContent, receiveBean: IMMessageReceiveBean) {
        // Fixed tip used when no result came back or the server gave a blank errorMsg.
        val networkTip = "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e"
        if (bean == null) {
            content.tips = networkTip
        } else {
            val errorMsg = bean.errorMsg ?: ""
            content.tips = if (errorMsg.isNotBlank()) errorMsg else networkTip
        }
        localMessages.remove(receiveBean)
        // The failed copy carries content with the tip and LOCAL_FAIL status. It replaces the
        // original bean and becomes lastMessage, so deleting or resending targets the copy.
        val failed = receiveBean.copy(content = toJson(content), messageStatus = MessageStatus.LOCAL_FAIL.ordinal)
        lastMessage = failed
        localMessages.add(failed)
        saveLocalMessages()
        messageSubject.onNext(serverMessages.value ?: emptyList())
    }
}
