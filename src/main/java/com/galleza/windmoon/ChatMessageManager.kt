/*
 * Keeps one conversation's messages in a LiveData-held list and pushes every changed list through
 * a shared RxJava subject. Sending asks beforeSend for a flag and content and builds a local
 * message. Only when the flag is true does it add that message on MessageStore's scope, re-sort
 * the list and emit it. Clearing and deleting run through CleanMessagesJob and DeleteMessageJob,
 * which call MessageApi via ProviderLauncher. On success they change the store and the list and
 * then emit; on failure they toast the server's error or fixed text.
 */
package com.galleza.windmoon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galleza.soulmatch.bean.MessageStatus
import com.galleza.soulmatch.bean.MessageType
import com.galleza.soulmatch.bean.send.IMMessageSendBean
import com.galleza.soulmatch.bean.base.IMSendContent
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.http.ApiV2MessageCleanMsgsParam
import com.galleza.soulmatch.http.ApiV2MessageDelParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import kotlin.coroutines.CoroutineContext

/**
 * Keeps the local message list of a conversation and publishes its changes. [initCallback] is the
 * chat's peer.
 */
open class ChatMessageManager(val initCallback: Int) : CoroutineScope {
    /**
     * Each read builds a new context from Dispatchers.Main plus a fresh SupervisorJob, so
     * coroutines launched here share no parent job and one failing does not cancel the others.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + SupervisorJob()

    /**
     * Only set once, when the list is first created; later adds, removes and clears change that
     * list in place, which by itself does not notify LiveData observers.
     */
    private val startTimeReceiver = MutableLiveData<MutableList<IMMessageReceiveBean>>()

    /**
     * Built by SubjectFactory on first access and then reused, so every emitter and subscriber
     * shares one subject.
     */
    private val imageSubject by lazy(SubjectFactory)

    // Creates the list on first use and stores it in the live data.
    @get:JvmName("localMessageList")
    private val localMessages: MutableList<IMMessageReceiveBean>
        get() = if (startTimeReceiver.value == null) mutableListOf<IMMessageReceiveBean>().apply {
            startTimeReceiver.value = this
        } else startTimeReceiver.value!!

    fun getMessageData(): LiveData<out List<IMMessageReceiveBean>> = startTimeReceiver

    fun sendMessage(
        beforeSend: () -> Pair<Boolean, IMSendContent>,
        type: MessageType,
        ydToken: String,
        showDialog: Boolean,
        sendCallback: (Any?, Any?) -> Unit,
    ) = sendMessageCore(beforeSend, type, ydToken, showDialog, sendCallback)

    private fun sendMessageCore(
        beforeSend: () -> Pair<Boolean, IMSendContent>,
        type: MessageType,
        ydToken: String,
        showDialog: Boolean,
        sendCallback: (Any?, Any?) -> Unit,
    ) {
        // Runs on the main dispatcher; when beforeSend returns false, a LOCAL_FAIL message is
        // still built but never added or published.
        launch {
            Tracer.enter(20766)
            val (needSend, content) = beforeSend()
            val localMsg = createLocalMessageFor(type, content, needSend)

            if (needSend) MessageStore.launch { localMessageNotice(localMsg) }
            Tracer.exit(20766)
        }
    }

    fun localMessageNotice(
        sendMessageBean: IMMessageReceiveBean,
    ) {
        getLocalMessages().add(sendMessageBean)
        // Orders by sortKey, with ties broken by updateTime, for example sortKey 5 with times 100
        // and 90 ends up as 90 then 100; sortWith is stable, so full ties keep insertion order.
        getLocalMessages().sortWith(MessageSortKeyComparator() then MessageUpdateTimeComparator())

        launch {
            getMessageSubject().also {
                // Emits the live list itself rather than a copy, so subscribers see later in-place
                // changes to it.
                it.onNext(getLocalMessages())
            }
        }
    }

    fun getLocalMessages() = localMessages

    fun cleanMessage() {
        CleanMessagesJob(this)()
    }


    fun deleteMessage(receiveBean: IMMessageReceiveBean) {
        DeleteMessageJob(
            this,
            receiveBean
        )()
    }

    fun getMessageSubject() = imageSubject

    /** A local message of [type] to the peer, sending ([needSend]) or failed, as the chat service makes one. */
    fun createLocalMessageFor(type: MessageType, content: IMSendContent, needSend: Boolean): IMMessageReceiveBean {
        // Current time in whole seconds as an Int, used for both time fields below.
        val now = (System.currentTimeMillis() / 1000).toInt()
        val status = (if (needSend) MessageStatus.LOCAL_SENDING else MessageStatus.LOCAL_FAIL).ordinal
        // The current user is the sender and the peer fills both following id slots; the id is the
        // negated current millisecond time and the status is passed as the enum ordinal.
        return toReceiveBean(IMMessageSendBean(UserManager.ins().uid, initCallback, initCallback,
            -System.currentTimeMillis(), type.value, 1, content, now, now, status))
    }

    companion object {
        /** The message a cleared chat starts with: the peer's info card. */
        fun createDefaultMessage(userId: Int) = ChatMessageService.createInfoCardMessage(userId)
    }
}

/**
 * A function object handed to lazy; SerializedSubject wraps the PublishSubject so onNext calls
 * from different threads are serialized, and late subscribers get no earlier lists.
 */
object SubjectFactory :
    () -> SerializedSubject<List<IMMessageReceiveBean>, List<IMMessageReceiveBean>> {
    override fun invoke(): SerializedSubject<List<IMMessageReceiveBean>, List<IMMessageReceiveBean>> {
        Tracer.enter(20637)
        val subject = SerializedSubject<List<IMMessageReceiveBean>, List<IMMessageReceiveBean>>(PublishSubject.create())
        Tracer.exit(20637)
        return subject
    }
}


/**
 * Invoking it starts the clean request and returns its Job; ProviderLauncher receives the API
 * call, then the success handler, then the failure handler.
 */
class CleanMessagesJob(private val service: ChatMessageManager) : () -> Job {
    override fun invoke(): Job {
        Tracer.enter(20953)
        val cleanJob = invokeCleanJob()
        Tracer.exit(20953)
        return cleanJob
    }

    fun invokeCleanJob(): Job {
        Tracer.enter(20954)
        val cleanJob = ProviderLauncher
            .launch(MessageApi::class.java, {
                it.cleanMessages(ApiV2MessageCleanMsgsParam(service.initCallback))
            }, {
                Tracer.enter(20947)
                MessageStore.clearConversation(service.initCallback)
                // The store is cleared before the in-memory list, and both happen before the emit
                // below.
                service.getLocalMessages().clear()
                // A fresh list is emitted, so the info card reaches subscribers but is not put
                // into getLocalMessages().
                service.getMessageSubject().onNext(
                    // Non-official users get a default message after the conversation is cleared.
                    if ((UserRepository.forUser(service.initCallback).loadUserModel()?.official ?: 0) != 1)
                        arrayListOf(ChatMessageManager.createDefaultMessage(service.initCallback))
                    else emptyList()
                )

                MessageStore.refresh(null, null)
                Tracer.exit(20947)
            }, {
                Tracer.enter(20801)
                val errorMsg = it.errorMsg
                // Falls back to fixed text when the server's message is null or blank.
                ToastHelper.postToast(if (errorMsg.isNullOrBlank()) "清空聊天记录失败" else errorMsg)
                Tracer.exit(20801)
            }
            )
        Tracer.exit(20954)
        return cleanJob
    }
}

class DeleteMessageJob(
    private val service: ChatMessageManager,
    private val receiveBean: IMMessageReceiveBean,
) : () -> Job {
    override fun invoke(): Job {
        Tracer.enter(20836)
        val deleteJob = invokeDeleteJob()
        Tracer.exit(20836)
        return deleteJob
    }

    /**
     * The delete request names the message by msgId together with its sender and receiver ids.
     */
    fun invokeDeleteJob(): Job {
        Tracer.enter(20838)
        val deletesAndroidCachesManually = ProviderLauncher
            .launch(MessageApi::class.java, {
                it.deleteMessage(
                    ApiV2MessageDelParam(
                        receiveBean.msgId,
                        receiveBean.senderUserId,
                        receiveBean.receiverUserId
                    )
                )
            }, {
                Tracer.enter(20668)
                // Removes the first element equal to receiveBean from the list behind
                // getLocalMessages() and publishes a copy of that list. With no list yet,
                // an empty list is published.
                service.getMessageSubject().onNext(service
                    .getMessageData().value?.also { service.getLocalMessages().remove(receiveBean) }
                    ?.toMutableList()
                    ?: emptyList()
                )
                // Runs after the emit, keyed by the bean's userId as a string and its msgId.
                MessageStore.markRead(receiveBean.userId.toString(), receiveBean.msgId)
                Tracer.exit(20668)
            }, {
                Tracer.enter(20683)
                val errorMsg = it.errorMsg
                ToastHelper.postToast(if (errorMsg.isNullOrBlank()) "删除消息失败" else errorMsg)
                Tracer.exit(20683)
            }
            )
        Tracer.exit(20838)
        return deletesAndroidCachesManually
    }
}

/**
 * Writes a failed result's error code and message to the error log as one line.
 */
object ReadFailureLogger : (ApiResult<*>) -> Unit {
    override fun invoke(errorResult: ApiResult<*>) {
        Tracer.enter(21039)
        LogUtil.errorLine("messageStrategy readMessage fail errorCode: ${errorResult.errorCode} errorMsg: ${errorResult.errorMsg}")
        Tracer.exit(21039)
    }
}

/**
 * Orders by sortKey alone; compareValues puts a null before any value.
 */
class MessageSortKeyComparator : kotlin.Comparator<IMMessageReceiveBean> {
    override fun compare(o1: IMMessageReceiveBean, o2: IMMessageReceiveBean): Int {
        Tracer.enter(21037)
        val result = compareValues(o1.sortKey, o2.sortKey)
        Tracer.exit(21037)
        return result
    }
}

/**
 * Used only as the tie-breaker after MessageSortKeyComparator in localMessageNotice.
 */
class MessageUpdateTimeComparator : Comparator<IMMessageReceiveBean> {
    override fun compare(o1: IMMessageReceiveBean, o2: IMMessageReceiveBean): Int {
        Tracer.enter(20632)
        val result = compareValues(o1.updateTime, o2.updateTime)
        Tracer.exit(20632)
        return result
    }
}

/**
 * Drops the exception; only the trace enter and exit are recorded.
 */
object IgnoreException : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        Tracer.enter(21052)
        Tracer.exit(21052)
    }
}
