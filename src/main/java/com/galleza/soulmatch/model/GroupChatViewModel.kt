/*
 * Runs one group chat room identified by liveId. reqInfo fetches history, mute state and the @
 * count over HTTP, then subscribes to port messages, joins the group and starts a one-second
 * ticker. Port events whose live id matches are dispatched through handleMap on the main thread to
 * onSMMessage, which routes each chat message type to a handler that updates LiveData or the
 * message strategy. Each tick sends keep-alives every third time, publishes the strategy's
 * buffered list when it has changed, and counts down the mute timer. liveId, slotId and interval
 * must be set before reqInfo, and onCleared stops the ticker and leaves the group.
 */
package com.galleza.soulmatch.model

import android.view.Gravity
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.http.ApiChatGroupFetchBean
import com.galleza.soulmatch.http.ApiChatGroupFetchParam
import com.galleza.soulmatch.http.ApiChatGroupKeepAliveHttpParam
import com.galleza.soulmatch.http.ApiChatGroupSendBean
import com.galleza.soulmatch.present.EnterGroupBean
import com.galleza.soulmatch.user.verify.UserVerifyActivity
import com.galleza.windmoon.ActivityTracker
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.ChatGroupApi as ApiService
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.DialogUtils
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MessageCmd
import com.galleza.windmoon.GroupChatMessageSender as MessageStrategy
import com.galleza.windmoon.LiveSlot
import com.galleza.windmoon.MessageArrivalListener
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.JsonUtils
import com.galleza.windmoon.PortReceiver
import com.galleza.windmoon.PortSender
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.UserManager
import androidx.lifecycle.MutableLiveData
import com.galleza.windmoon.SurfaceConfig
import com.galleza.windmoon.getViewModelScope
import com.galleza.windmoon.requestData
import com.quavatro.ingkee.mechanism.config.InkeConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.function.Consumer

class GroupChatViewModel : BaseViewModel(), MessageArrivalListener, SurfaceConfig.ConfigType, LiveSlot {

    /**
     * True while the user is muted. It is set from the forbid-status fetch and from forbid or
     * cancel messages, and the ticker clears it once forbidTime has dropped below zero.
     */
    val forbid = MutableLiveData(false)
    // remaining forbid seconds, -1 when no countdown is running
    val forbidTime = MutableLiveData(-1)

    /**
     * Count of unread @ references. It stays at -1 until fetched, and a response without data
     * posts 0.
     */
    val atNum = MutableLiveData(-1)
    /**
     * Each entrance effect is posted paired with its own uid.
     */
    val enterRoom = MutableLiveData<Pair<Int, EnterGroupBean>>()
    /**
     * Latest gift or luck-gift message; the same message is still added to the chat list.
     */
    val giftMessage = MutableLiveData<GroupChatBean?>(null)

    /**
     * Used in HTTP params and, as a string via getLive, to reject port messages for other rooms.
     */
    var liveId: Int = -1
    /**
     * Returned by getSlot and sent in every port keep-alive envelope.
     */
    var slotId: Int = -1

    override fun getSlot(): Int {
        return slotId
    }

    /**
     * Keyed by incoming event name. Only "s.m" is handled by default, and events without an entry
     * are ignored; assigning a new map replaces all routing.
     */
    var handleMap: Map<String, (type: String, message: JSONObject) -> Unit> = mapOf(
        "s.m" to ::onSMMessage
    )
        set(value) {
            MethodTrace.enter(23680)
            field = value
            MethodTrace.exit(23680)
        }

    /**
     * Created with this ViewModel; the receiver starts observing in reqInfo and is disposed in
     * onCleared.
     */
    private val portReceiver = PortReceiver(this)
    private val portSender = PortSender(this)

    /**
     * Runs on the main thread and branches on the chat message type; unknown types fall through
     * with no effect. Every early return calls MethodTrace.exit so each enter stays paired.
     */
    private fun onSMMessage(type: String, message: JSONObject) {
        MethodTrace.enter(23705)
        when (type) {
            // 聊天室消息：删除
            "chatgroup.delmsg" -> {
                val id = message.optLong("msgid")
                onIllegalMsg(id)
            }
            // 聊天室消息：禁言
            "chatgroup.forbid" -> {
                val countdown = message.optInt("countdown_timestamp")
                // optInt gives 0 when the field is missing, so a missing or non-positive countdown
                // never starts a mute.
                if (countdown < 1) {
                    MethodTrace.exit(23705)
                    return
                }
                onForbidMsg(countdown)
            }
            //聊天室消息： 取消禁言
            "chatgroup.cancelforbid" -> {
                onCancelForbidMsg()
            }
            //聊天室消息： 收到新消息
            "chatgroup.newmsg" -> {
                val jsonString = message.optString("msg", "")
                // Parse failures are logged only in debug builds and the message is dropped.
                val bean: GroupChatBean? = try {
                    JsonUtils.getGson().fromJson(jsonString, GroupChatBean::class.java)
                } catch (ignore: Exception) {
                    if (InkeConfig.isDebugPkg) {
                        Logger.errorLine(ignore.toString())
                    }
                    null
                }
                if (bean != null) {
                    onNewMsg(bean)
                } else {
                    MethodTrace.exit(23705)
                    return
                }
            }
            //聊天室消息： 收到 at 消息
            "chatgroup.newref" -> {
                val number = message.optInt("count")
                onAtMsg(number)
            }
            //聊天室消息： 进场特效
            "chatgroup.vehiclejoineffects" -> {
                // A missing content object ends handling with no entrance effect.
                val messageString = message.optJSONObject("content")?.toString() ?: run {
                    MethodTrace.exit(23705)
                    return
                }
                val bean: EnterGroupBean? = try {
                    JsonUtils.getGson().fromJson(messageString, EnterGroupBean::class.java)
                } catch (ignore: Exception) {
                    if (InkeConfig.isDebugPkg) {
                        Logger.errorLine(ignore.toString())
                    }
                    null
                }
                if (bean != null) {
                    onEnterMsg(bean)
                } else {
                    MethodTrace.exit(23705)
                    return
                }
            }
        }
        MethodTrace.exit(23705)
    }

    // ticks since the last keep-alive was sent
    var heartBeatCount = 0
    /**
     * Stays null until reqInfo's consumer block creates it. Every use goes through ?., so
     * messages, deletions and sends reaching it before then are dropped.
     */
    var messageStrategy: MessageStrategy? = null

    /**
     * Passed to the message strategy's constructor, so it must be set before reqInfo.
     */
    var interval: Int = 0

    /**
     * Written only by the ticker, and only when the strategy reports changes.
     */
    val messages = MutableLiveData<List<GroupChatBean>>(emptyList())

    /**
     * Starts three independent requests; errors from all of them are ignored.
     */
    fun reqInfo() {
        MethodTrace.enter(23693)
        // init
        requestData(ApiService::class.java, {
            it.fetchChatGroup(ApiChatGroupFetchParam(liveId, 0L, 0))
        }, {
            this.messageStrategy?.addMessages(it.data?.msgs?.reversed() ?: emptyList())
        }, consumer = Consumer {
            // Listening starts before the join is sent, and the strategy with its send callback
            // exists before the ticker first reads it.
            portReceiver.observe()
            // port
            enterGroup(portSender)
            // messages
            messageStrategy = MessageStrategy(liveId, interval)
            messageStrategy?.sendCallback = sendMessageBack
            startRefreshTask()
        }, onError = {})
        // forbid
        requestData(ApiService::class.java, {
            it.fetchForbidStatus(liveId)
        }, {
            // A response without data leaves the current mute state unchanged.
            it.data?.let { data ->
                forbid.postValue(data.isForbid())
                forbidTime.postValue(data.countdownTimestamp)
            }
        }, onError = {})
        // at
        requestData(ApiService::class.java, {
            it.fetchNewRefCount(liveId)
        }, {
            atNum.postValue(it.data?.count ?: 0)
        }, onError = {})
        MethodTrace.exit(23693)
    }

    /* live id */
    override fun getLive(): String {
        MethodTrace.enter(23695)
        val `this` = liveId.toString()
        MethodTrace.exit(23695)
        return `this`
    }

    /**
     * Handlers are launched on Main, so the strategy and the ticker loop touch shared state from
     * the same thread.
     */
    override fun onMessageArrival(live: String, event: String, type: String, message: JSONObject) {
        MethodTrace.enter(23697)
        if (live != getLive()) {
            Logger.errorLine(AppUtils.formatLogMessage("GroupChatViewModel liveId not match"))
            MethodTrace.exit(23697)
            return
        }
        handleMap[event]?.let {
            getViewModelScope().launch(Dispatchers.Main) {
                it.invoke(type, message)
            }
            MethodTrace.exit(23697)
            return
        }
        MethodTrace.exit(23697)
    }

    /**
     * Cancelled both when the refresh task restarts and in onCleared.
     */
    var timerChannel: ReceiveChannel<Unit>? = null

    /**
     * The ticker is stopped before leaving, so no keep-alive is sent once the leave has gone out.
     */
    override fun onCleared() {
        MethodTrace.enter(23699)
        super.onCleared()
        timerChannel?.cancel()
        portReceiver.dispose()
        leaveGroup(portSender)
        MethodTrace.exit(23699)
    }

    private fun startRefreshTask() {
        MethodTrace.enter(23700)
        getViewModelScope().launch(Dispatchers.Main) {
            timerChannel?.cancel()
            // With a zero initial delay the first tick arrives at once and is consumed here, so
            // the loop body runs immediately and then about once a second.
            timerChannel = ticker(1000L, 0L)
            timerChannel?.receive()
            // Ends only when the channel or the scope is cancelled, because receive then throws.
            while (true) {
                keepLive(portSender)
                messageStrategy?.let {
                    if (it.hasChanges) {
                        it.hasChanges = false
                        // Plain assignment works here because the loop runs on Main.
                        messages.value = it.localMessages
                    }
                }
                // Example: with forbidTime at 3, four ticks post 2, 1, 0 and -1, and the fifth
                // tick clears forbid. A value of -1 means no countdown is running.
                var forbidStatus = forbidTime.value ?: -1
                if (forbidStatus > -1) {
                    forbidStatus -= 1
                    forbidTime.postValue(forbidStatus)
                } else if (forbid.value == true) {
                    forbid.postValue(false)
                }
                timerChannel?.receive()
            }
        }
        MethodTrace.exit(23700)
    }

    /*on receive message*/
    // 聊天室消息：禁言
    private fun onForbidMsg(time: Int) {
        MethodTrace.enter(23707)
        forbid.postValue(true)
        forbidTime.postValue(time)
        MethodTrace.exit(23707)
    }

    //聊天室消息： 取消禁言
    private fun onCancelForbidMsg() {
        MethodTrace.enter(23710)
        forbid.postValue(false)
        forbidTime.postValue(-1)
        MethodTrace.exit(23710)
    }

    //聊天室消息： 收到新消息
    private fun onNewMsg(message: GroupChatBean) {
        MethodTrace.enter(23713)
        if (message.isGift() || message.isLuckGift()) {
            giftMessage.postValue(message)
        }
        messageStrategy?.addMessage(message)
        MethodTrace.exit(23713)
    }

    // 聊天室消息：删除
    private fun onIllegalMsg(msgId: Long) {
        MethodTrace.enter(23715)
        messageStrategy?.removeMessage(msgId)
        MethodTrace.exit(23715)
    }

    //聊天室消息： 收到 at 消息
    private fun onAtMsg(count: Int) {
        MethodTrace.enter(23716)
        atNum.postValue(count)
        MethodTrace.exit(23716)
    }

    //聊天室消息： 进场特效
    private fun onEnterMsg(bean: EnterGroupBean) {
        MethodTrace.enter(23717)
        enterRoom.postValue(bean.uid to bean)
        MethodTrace.exit(23717)
    }

    /**
     * Handles send results. Code 5003 shows a verification dialog on the current activity, and
     * 1029 shows a too-fast toast. Null results and other codes do nothing.
     */
    private val sendMessageBack: (ApiResult<ApiChatGroupSendBean>?) -> Unit = sendBack@{
        // 非平台规范用户
        if (it != null && it.errorCode == 5003) {
            ActivityTracker.getCurrentActivity()?.let { activity ->
                var desc = it.errorMsg
                // Blank server text falls back to the bundled authentication notice.
                if (desc.isNullOrBlank()) {
                    desc = activity.getString(R.string.message_date_util_need_auth_notice)
                }
                // The positive button only dismisses the dialog; the negative button opens user
                // verification.
                DialogUtils.show(
                    IkAlertDialog.Builder(activity, R.style.IkAlertDialogTheme)
                        .setCancelable(true)
                        .setMessageWithColor(desc, Gravity.CENTER)
                        .setPositiveButton(
                            activity.getString(R.string.cancel), true, null
                        )
                        .setNegativeButton(
                            activity.getString(R.string.user_page_authentication), true
                        ) { _, _ ->
                            UserVerifyActivity.Starter(activity).launch()
                        }
                        .create()
                )
            }
            return@sendBack
        }
        // 说的太快
        if (it != null && it.errorCode == 1029) {
            ToastUtils.postToast("您说得太快了")
            return@sendBack
        }
    }

    /*post to system*/
    private fun enterGroup(sender: PortSender) {
        MethodTrace.enter(23718)
        sender.subscribe()
        val enter = sender.buildEnvelope("c.cg.jr", 0L)

        enter.put("liveid", getLive())
        enter.put("userid", UserManager.ins().getUid())

        sender.sendWith(MessageCmd.进入房间, enter, "c.cg.jr")
        MethodTrace.exit(23718)
    }

    /**
     * Example: heartBeatCount goes 0→1 and 1→2 on the first two ticks without sending. On the
     * third tick it resets to 0 and sends, so keep-alives go out every third tick.
     */
    private fun keepLive(sender: PortSender) {
        MethodTrace.enter(23723)
        if (heartBeatCount < 2) {
            heartBeatCount++
            MethodTrace.exit(23723)
            return
        }
        heartBeatCount = 0
        // 聊天室心跳
        val keepAlive = sender.buildEnvelope("c.cg.lka", 0L).apply {
            put("liveid", getLive())
            put("userid", UserManager.ins().getUid())
            put("slot", slotId)
        }
        // The port keep-alive carries slotId, and an HTTP keep-alive for the same room follows it;
        // errors from the HTTP call are ignored.
        sender.sendWith(data = keepAlive, event = "c.cg.lka")
        // HTTP 心跳
        requestData(ApiService::class.java, {
            it.keepAliveHttp(ApiChatGroupKeepAliveHttpParam(liveId))
        }, onError = {})
        MethodTrace.exit(23723)
    }

    /**
     * Unsubscribes before sending the leave envelope, so nothing received after this point is
     * handled.
     */
    private fun leaveGroup(sender: PortSender) {
        MethodTrace.enter(23725)
        sender.unsubscribe()
        val leave = sender.buildEnvelope("c.cg.lr", 0L)

        leave.put("liveid", getLive())
        leave.put("userid", UserManager.ins().getUid())
        sender.sendWith(MessageCmd.离开房间, leave, "c.cg.lr")
        MethodTrace.exit(23725)
    }
}
