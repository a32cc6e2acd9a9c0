/*
 * Runs one family group chat session: reqInfo loads history, mute status, mention count and the
 * group notice over HTTP. The consumer callback of the history request starts the live part: it
 * observes the port receiver, sends a join, creates and registers a GroupChatMessageStrategy, and
 * starts a one-second ticker. Push events come in through onMessageArrival, are checked against
 * liveId, and are routed through handleMap to onSMMessage on the main dispatcher, which updates
 * the LiveValue fields or the strategy. Each tick publishes changed strategy messages, counts the
 * mute timer down and paces keepalives. liveId, slotId and interval are read when reqInfo runs, so
 * they must be set before it; onCleared ends the session.
 */
package com.galleza.soulmatch.model

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.http.ApiChatGroupFetchParam
import com.galleza.soulmatch.http.ApiChatGroupKeepAliveHttpParam
import com.galleza.soulmatch.present.EnterGroupBean
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.FamilyApplyApi
import com.galleza.windmoon.GroupChatApi
import com.galleza.windmoon.KeyValueStore
import com.galleza.windmoon.LiveValue
import com.galleza.windmoon.LiveSlot
import com.galleza.windmoon.MessageArrivalListener
import com.galleza.windmoon.MessageCmd
import com.galleza.windmoon.PortReceiver
import com.galleza.windmoon.PortSender
import com.galleza.windmoon.GroupChatMessageStrategy
import com.galleza.windmoon.SurfaceConfig
import com.galleza.windmoon.TraceLog
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.getViewModelScope
import com.galleza.windmoon.gson
import com.galleza.windmoon.md5Of
import com.galleza.windmoon.requestData
import com.quavatro.ingkee.mechanism.config.InkeConfig
import java.util.function.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import org.json.JSONObject

class FamilyGroupChatViewModel : BaseViewModel(), SurfaceConfig.ConfigType, MessageArrivalListener, LiveSlot {

    init {
        TraceLog.enter(23703)
    }

    /**
     * Maps a push event name to its handler; only "s.m" is mapped, and onMessageArrival drops
     * events with no entry here.
     */
    var handleMap: Map<String, (String, JSONObject) -> Unit> =
        mapOf("s.m" to this::onSMMessage)
        set(value) {
            TraceLog.enter(23656)
            field = value
            TraceLog.exit(23656)
        }

    private val portReceiver = PortReceiver(this)
    private val portSender = PortSender(this)
    /**
     * Ticks since the last keepalive; keepLive counts it up to 2 and then sends and resets it to
     * 0.
     */
    var heartBeatCount = 0

    /**
     * Ticker behind the refresh loop; it is cancelled before being replaced and again in
     * onCleared.
     */
    var timerChannel: ReceiveChannel<Unit>? = null

    /**
     * Snapshot of the strategy's message list, set by the tick loop when the strategy reports a
     * change and by forceRefresh.
     */
    val messages = LiveValue<List<GroupChatBean>>(emptyList())

    /**
     * Group id, used as the live id in every request and message body; getLive returns its string
     * form, and incoming events are matched against that.
     */
    var liveId: Int = -1

    var messageStrategy: GroupChatMessageStrategy? = null

    var noticeMsg: LiveValue<String> = LiveValue()
        set(value) {
            TraceLog.enter(23661)
            field = value
            TraceLog.exit(23661)
        }

    /**
     * Passed to the GroupChatMessageStrategy constructor once, when the strategy is created, so
     * setting it later has no effect on a running session.
     */
    var interval = 0

    /**
     * Taken from the forbid status response; false when that response has no data.
     */
    var isAdmin = false

    var slotId: Int = -1

    var familyName: String = ""
        set(value) {
            TraceLog.enter(23643)
            field = value
            TraceLog.exit(23643)
        }

    var familyId: Int = -1

    var first: Boolean = false

    /**
     * Holds the md5 of the last notice shown, with one key per user and group.
     */
    private val spFamilyGroup = KeyValueStore("familyGroup")

    override fun getLive(): String {
        TraceLog.enter(23667)
        TraceLog.exit(23667)
        return liveId.toString()
    }

    override fun getSlot(): Int {
        return slotId
    }

    /**
     * Sends four requests one after another without waiting between them; only the history
     * request's callbacks start the live session, and the family info request passes no onError.
     */
    fun reqInfo() {
        TraceLog.enter(23663)

        requestData(GroupChatApi::class.java, {
            // with(liveId) makes this the live id and it the API, so the call is
            // fetchChatGroup(liveId, 0, 0).
            with(liveId) { it.fetchChatGroup(ApiChatGroupFetchParam(this, 0, 0)) }
        }, { resp ->
            TraceLog.enter(23852)
            messageStrategy?.let {
                // History is reversed before it is added; null data or msgs adds an empty list,
                // and nothing is kept if messageStrategy is still null at this point.
                it.addMessages(resp.data?.msgs?.reversed() ?: emptyList())
            }
            TraceLog.exit(23852)
        }, consumer = Consumer {
            TraceLog.enter(23902)
            // The receiver observes before the join goes out, and the strategy exists before the
            // ticker starts reading it; putInstance registers it under liveId.
            portReceiver.observe()
            enterGroup(portSender)

            GroupChatMessageStrategy(liveId, interval).let {
                messageStrategy = it
                GroupChatMessageStrategy.putInstance(liveId, it)
            }
            startRefreshTask()
            TraceLog.exit(23902)
        }, onError = {
            TraceLog.enter(23817)
            TraceLog.exit(23817)
        })

        requestData(GroupChatApi::class.java, {
            with(liveId) { it.fetchForbidStatus(this) }
        }, { resp ->
            TraceLog.enter(23605)

            // forbid, countdownTimestamp and familyForbid are posted together, and only when data
            // is non-null; the nested lets all read the same resp.data.
            isAdmin = resp.data?.isAdminUser() ?: false
            resp.data?.let {
                val forbid = it.isForbid()
                resp.data?.let {
                    val countdownTimestamp = it.countdownTimestamp
                    resp.data?.let {
                        val familyForbid = it.isFamilyForbid()
                        this@FamilyGroupChatViewModel.forbid.postValue(forbid)
                        this@FamilyGroupChatViewModel.forbidTime.postValue(countdownTimestamp)
                        this@FamilyGroupChatViewModel.familyForbid.postValue(familyForbid)
                    }
                }
            }

            TraceLog.exit(23605)
        }, onError = {
            TraceLog.enter(23797)
            TraceLog.exit(23797)
        })

        requestData(GroupChatApi::class.java, {
            with(liveId) { it.fetchNewRefCount(this) }
        }, { resp ->
            TraceLog.enter(23830)
            // Posts 0 when the response carries no count.
            this@FamilyGroupChatViewModel.atNum.postValue(resp.data?.count ?: 0)
            TraceLog.exit(23830)
        }, onError = {
            TraceLog.enter(23884)
            TraceLog.exit(23884)
        })

        requestData(GroupChatApi::class.java, {
            with(liveId) { it.fetchFamilyBaseInfo(this) }
        }, { resp ->
            TraceLog.enter(23624)
            resp.data?.let {
                // The notice goes through the same md5 check as pushed notices, so a notice
                // already shown is not posted again.
                onNoticeMsg(it.notice)
            }
            TraceLog.exit(23624)
        })

        TraceLog.exit(23663)
    }

    private fun onSMMessage(type: String, message: JSONObject) {
        TraceLog.enter(23675)
        when (type) {
            "chatgroup.newmsg" -> {
                // The msg field holds a JSON string that is parsed into a GroupChatBean; a parse
                // failure is logged only in debug packages, and the message is dropped.
                val content = message.optString("msg", "")

                val data = try {
                    gson.fromJson(content, GroupChatBean::class.java)
                } catch (e: Exception) {
                    if (InkeConfig.isDebugPkg) {
                        AppLog.errorLine(e.toString())
                    }
                    null
                }
                data?.let {
                    onNewMsg(it)
                }
            }
            "chatgroup.delmsg" -> {
                // optLong gives 0 when msgid is absent, so removeMessage is then called with 0.
                onIllegalMsg(message.optLong("msgid"))
            }
            "chatgroup.newref" -> {
                onAtMsg(message.optInt("count"))
            }
            "chatgroup.newapply" -> {
                onApply()
            }
            "chatgroup.vehiclejoineffects" -> {
                // Without a content object there is nothing to parse, so exit is called before the
                // early return, just as on the normal path.
                val content = (message.optJSONObject("content") ?: run {
                    TraceLog.exit(23675)
                    return
                }).toString()
                val data = try {
                    gson.fromJson(content, EnterGroupBean::class.java)
                } catch (e: Exception) {
                    if (InkeConfig.isDebugPkg) {
                        AppLog.errorLine(e.toString())
                    }
                    null
                }
                data?.let { onEnterMsg(it) }
            }
            "chatgroup.forbid" -> {
                // forbid_type 0 is a timed mute of the user and 1 is a family-wide mute; other
                // values are ignored. Example: type 0 with countdown 30 sets forbid true and
                // forbidTime 30, which the tick loop then counts down; a countdown below 1 is
                // ignored.
                val countdownTimestamp = message.optInt("countdown_timestamp")
                val forbidType = message.optInt("forbid_type", 0)

                if (forbidType == 0) {
                    //禁言
                    if (countdownTimestamp < 1) {
                        TraceLog.exit(23675)
                        return
                    }
                    onForbidMsg(countdownTimestamp)
                } else if (forbidType == 1) {
                    onForbidFamily()
                }
            }
            "chatgroup.cancelforbid" -> {
                val forbidType = message.optInt("forbid_type", 0)
                if (forbidType == 0) {
                    //取消禁言
                    onCancelForbidMsg()
                } else if (forbidType == 1) {
                    onCancelForbidFamily()
                }
            }
            "chatgroup.notice.popup" -> {
                // A missing err defaults to -1, so the popup is only handled when the server sends
                // err 0.
                if (message.optInt("err", -1) == 0) {
                    val content = message.optJSONObject("content")
                    content?.run {
                        onNoticeMsg(content.optString("notice"))
                    }
                }
            }
        }
        TraceLog.exit(23675)
    }

    /**
     * Fetches the first page (0) of the apply list.
     */
    fun reqFamilyApplyList() {
        TraceLog.enter(23664)
        requestData(FamilyApplyApi::class.java, {
            with(liveId) { it.getApplyList(this, 0) }
        }, { resp ->
            TraceLog.enter(23596)
            // true only for a non-empty list; null data or an empty list posts false.
            apply.postValue(!resp.data?.list.isNullOrEmpty())
            TraceLog.exit(23596)
        }, onError = {
            TraceLog.enter(23837)
            TraceLog.exit(23837)
        })
        TraceLog.exit(23664)
    }

    fun forceRefresh() {
        TraceLog.enter(23666)
        messageStrategy?.let {
            // Does not clear the strategy's changed flag, so the next tick may publish the same
            // list again.
            messages.value = it.messages
        }
        TraceLog.exit(23666)
    }

    override fun onMessageArrival(live: String, event: String, type: String, message: JSONObject) {
        TraceLog.enter(23670)
        // Events for another live id are logged and dropped.
        if (live != getLive()) {
            AppLog.errorLine(formatLogMessage("FamilyGroupChatViewModel liveId not match"))
            TraceLog.exit(23670)
            return
        }
        handleMap[event]?.let {
            // Handlers run on the main dispatcher, the same one as the tick loop, so the handlers
            // and the loop body never run at the same time.
            getViewModelScope().launch(Dispatchers.Main) { it(type, message) }
            TraceLog.exit(23670)
            return
        }
        TraceLog.exit(23670)
    }

    override fun onCleared() {
        TraceLog.enter(23671)
        // The ticker is stopped first, so no keepalive can follow the leave message; then the
        // receiver is disposed, the leave is sent and the strategy is released.
        super.onCleared()
        timerChannel?.cancel()
        portReceiver.dispose()
        leaveGroup(portSender)
        messageStrategy?.release()
        TraceLog.exit(23671)
    }

    private fun startRefreshTask() {
        TraceLog.enter(23672)
        getViewModelScope().launch(Dispatchers.Main) {
            timerChannel?.cancel()
            @Suppress("EXPERIMENTAL_API_USAGE")
            timerChannel = ticker(1000, 0)
            timerChannel?.receive()
            while (true) {
                keepLive(portSender)
                messageStrategy?.let {
                    if (it.changed) {
                        it.changed = false
                        messages.value = it.messages
                    }
                }
                // Example: forbidTime 2 posts 1, then 0, then -1 on the next ticks; the tick that
                // reads -1 clears forbid if it is still true.
                val value = forbidTime.value ?: -1
                if (value > -1) {
                    forbidTime.postValue(value - 1)
                } else {
                    if (forbid.value == true) {
                        forbid.postValue(false)
                    }
                }
                timerChannel?.receive()
            }
        }

        TraceLog.exit(23672)
    }

    val forbid = LiveValue<Boolean>(false)
    val forbidTime = LiveValue<Int>(-1)
    val familyForbid = LiveValue<Boolean>(false)
    /**
     * Starts at -1 until a count is loaded or pushed.
     */
    val atNum = LiveValue<Int>(-1)
    val apply = LiveValue<Boolean>(false)
    /**
     * Pairs the entering user's uid with the full join effect bean.
     */
    val enterRoom = LiveValue<Pair<Int, EnterGroupBean>>()
    val giftMessage = LiveValue<GroupChatBean?>(null)

    /**
     * Initializers and init blocks run in textual order, so this exit runs only after every
     * property above is initialized.
     */
    init {
        TraceLog.exit(23703)
    }

    private fun onNoticeMsg(notice: String) {
        TraceLog.enter(23676)
        // Blank notices are skipped without touching the stored md5.
        if (notice.isNotBlank()) {
            if (shouldShowGroupNotice(notice)) {
                noticeMsg.postValue(notice)
            }
        }
        TraceLog.exit(23676)
    }

    private fun shouldShowGroupNotice(notice: String): Boolean {
        TraceLog.enter(23679)
        // The key is "familyNotice-" plus the user id, a dash and liveId, so each user and group
        // keeps its own last notice.
        val spKey = "familyNotice-" + UserManager.ins()
            .uid + "-" + liveId
        val newNoticeMd5 = notice.md5Of() ?: ""
        val oldNoticeMd5 = spFamilyGroup.getValue(spKey, "")
        AppLog.debug("newNoticeMd5 = $newNoticeMd5, oldNoticeMd5 = $oldNoticeMd5")
        // A notice is shown only when its md5 differs from the stored one, and the new md5 is
        // stored right away, so the same text is not posted twice for this key.
        val show = newNoticeMd5 != oldNoticeMd5
        if (show) {
            spFamilyGroup.putValue(spKey, false, newNoticeMd5)
        }
        TraceLog.exit(23679)
        return show
    }

    private fun onForbidMsg(time: Int) {
        TraceLog.enter(23682)
        forbid.postValue(true)
        forbidTime.postValue(time)
        TraceLog.exit(23682)
    }

    private fun onCancelForbidMsg() {
        TraceLog.enter(23683)
        forbid.postValue(false)
        forbidTime.postValue(-1)
        TraceLog.exit(23683)
    }

    private fun onForbidFamily() {
        TraceLog.enter(23685)
        familyForbid.postValue(true)
        TraceLog.exit(23685)
    }

    private fun onCancelForbidFamily() {
        TraceLog.enter(23686)
        familyForbid.postValue(false)
        TraceLog.exit(23686)
    }


    private fun onNewMsg(message: GroupChatBean) {
        TraceLog.enter(23688)

        // Gifts and lucky gifts are also posted to giftMessage, but they still go into the message
        // list like any other message.
        if (message.isGift() || message.isLuckGift()) {
            giftMessage.postValue(message)
        }

        messageStrategy?.addMessage(message)
        TraceLog.exit(23688)
    }

    private fun onIllegalMsg(msgId: Long) {
        TraceLog.enter(23689)
        messageStrategy?.removeMessage(msgId)
        TraceLog.exit(23689)
    }


    private fun onAtMsg(count: Int) {
        TraceLog.enter(23690)
        atNum.postValue(count)
        TraceLog.exit(23690)
    }

    private fun onEnterMsg(bean: EnterGroupBean) {
        TraceLog.enter(23692)
        enterRoom.postValue(bean.uid to bean)
        TraceLog.exit(23692)
    }

    private fun onApply() {
        TraceLog.enter(23694)
        apply.postValue(true)
        TraceLog.exit(23694)
    }

    private fun enterGroup(sender: PortSender) {
        TraceLog.enter(23698)
        // subscribe comes before the join message, mirroring leaveGroup, which unsubscribes before
        // sending the leave.
        sender.subscribe()
        val msgType = "c.cg.jr"
        val body = sender.buildEnvelope(msgType, 0L)
        // The join envelope carries the live id as a string and the current user id.
        body.put("liveid", getLive())
        body.put("userid", UserManager.ins().uid)
        sender.sendWith(MessageCmd.进入房间, body, msgType)
        TraceLog.exit(23698)
    }

    private fun keepLive(sender: PortSender) {
        TraceLog.enter(23701)
        // Called once per tick: with the count at 0 the first two calls only raise it to 1 and 2,
        // and the third sends, so keepalives go out on every third tick.
        if (heartBeatCount < 2) {
            ++heartBeatCount
            TraceLog.exit(23701)
            return
        }
        heartBeatCount = 0
        val msgType = "c.cg.lka"
        val body = sender.buildEnvelope(msgType, 0L)
        body.put("liveid", getLive())
        body.put("userid", UserManager.ins().uid)
        // Unlike join and leave, the keepalive also carries slotId.
        body.put("slot", slotId)
        // the command argument is left at its default
        sender.sendWith(data = body, event = msgType)
        // An HTTP keepalive goes with each socket keepalive; it has no success callback, and its
        // errors are ignored.
        requestData(GroupChatApi::class.java, { with(liveId) { it.keepAliveHttp(ApiChatGroupKeepAliveHttpParam(this)) } }, onError = {
            TraceLog.enter(23899)
            TraceLog.exit(23899)
        })
        TraceLog.exit(23701)
    }

    private fun leaveGroup(sender: PortSender) {
        TraceLog.enter(23702)
        sender.unsubscribe()
        val msgType = "c.cg.lr"
        val body = sender.buildEnvelope(msgType, 0L)
        body.put("liveid", getLive())
        body.put("userid", UserManager.ins().uid)
        // Sent with the leave command and the "c.cg.lr" event, while the session is torn down in
        // onCleared.
        sender.sendWith(MessageCmd.离开房间, body, msgType)
        TraceLog.exit(23702)
    }
}
