package com.galleza.soulmatch.view_holder.private_chat

import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.IMBoxAskContent
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.http.ApiBlindBoxRefuseParams
import com.galleza.soulmatch.http.ApiBlindBoxSendParams
import com.galleza.soulmatch.repository.entity.UserSendBoxEntity
import com.galleza.soulmatch.view_holder.IMIncomingMessageViewHolder
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.windmoon.AppDatabase
import com.galleza.windmoon.BlindBoxService
import com.galleza.windmoon.Trace
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.applyHighlights
import com.galleza.windmoon.attachLifecycle
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.launchMain
import com.galleza.windmoon.lifecycleScope
import com.galleza.windmoon.postToast
import com.galleza.windmoon.request
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * View holder for an incoming ask-box message. It shows the box image, title and highlighted
 * description, and offers send and refuse buttons. The button state is restored from a locally
 * stored record and updated after the server answers.
 */
class IMIncomingAskBoxVH(itemView: View) : IMIncomingMessageViewHolder(itemView) {

    /**
     * Holds the running highlight computation, so a rebind of this recycled holder cancels the job
     * started for the previous message before it starts a new one.
     */
    private var highlightJob: Job? = null

    override fun bindMessage(
        message: IMMessageReceiveBean,
        actions: SparseArray<(message: IMMessageReceiveBean) -> Unit>
    ): IMMessageViewHolder {
        super.bindMessage(message, actions)

        // The stored record is read on the IO dispatcher, and the buttons are switched on the main
        // thread through launchMain, so the database lookup stays off the UI thread.
        val saveAskBoxData = lifeOwner.lifecycle.lifecycleScope.launch(Dispatchers.IO) {
            val uid = UserManager.getInstance().uid
            // The lookup key joins the current uid, the sender id and the message id with
            // underscores; for example, uid 12, sender 34 and message 56 give "12_34_56".
            val key = "" + uid + "_" + message.senderUserId + "_" + message.msgId
            val boxEntity = AppDatabase.getInstance().userSendBoxDao().findEntity(uid, key)
            launchMain {
                // status 0 (or no record) means the request is still unanswered
                if (boxEntity == null || boxEntity.status == 0) {
                    itemView.findViewById<AppCompatTextView>(R.id.box_ask_send)?.visibility =
                        View.VISIBLE
                    itemView.findViewById<AppCompatTextView>(R.id.box_ask_refuse)?.visibility =
                        View.VISIBLE
                    itemView.findViewById<AppCompatTextView>(R.id.box_ask_opened)?.visibility =
                        View.GONE
                } else {
                    itemView.findViewById<AppCompatTextView>(R.id.box_ask_send)?.visibility =
                        View.GONE
                    itemView.findViewById<AppCompatTextView>(R.id.box_ask_refuse)?.visibility =
                        View.GONE
                    // Any stored status other than 0 hides both buttons and shows a disabled
                    // label. Only statuses 1 and 2 set its text, so any other value keeps whatever
                    // text the label already had.
                    itemView.findViewById<AppCompatTextView>(R.id.box_ask_opened)?.isEnabled =
                        false
                    itemView.findViewById<AppCompatTextView>(R.id.box_ask_opened)?.visibility =
                        View.VISIBLE
                    if (1 == boxEntity.status) {
                        itemView.findViewById<AppCompatTextView>(R.id.box_ask_opened)?.text = "已赠送"
                    } else if (2 == boxEntity.status) {
                        itemView.findViewById<AppCompatTextView>(R.id.box_ask_opened)?.text = "已拒绝"
                    }
                }
            }
        }
        saveAskBoxData.attachNodeHost(itemView)

        // The same ask content feeds the send listener's request parameters and the image, title
        // and description below.
        val askBox = message.content_2.boxAskContent

        // Listeners are replaced on every bind, so each one captures the message this holder
        // currently shows.
        itemView.findViewById<AppCompatTextView>(R.id.box_ask_send).apply {
            installAccessibilityClick()
            setOnClickListener(SendClickListener(message, askBox, actions))
        }
        itemView.findViewById<AppCompatTextView>(R.id.box_ask_refuse).apply {
            installAccessibilityClick()
            setOnClickListener(RefuseClickListener(message))
        }

        // An empty URL skips the load and leaves the image view as it was.
        if (askBox.boxImageUrl.isNotEmpty()) {
            val image = itemView.findViewById<SafetySimpleDraweeView>(R.id.box_ask_image)
            image.setImageURI(askBox.boxImageUrl)
        }


        val titleView = itemView.findViewById<AppCompatTextView>(R.id.box_ask_title)
        titleView.text = askBox.receiverTitle

        val descView = itemView.findViewById<AppCompatTextView>(R.id.box_ask_desc)
        // The plain description is set first so text appears at once; the highlighted version
        // replaces it later.
        descView.text = askBox.receiverDesc

        highlightJob?.cancel()
        // Highlight analysis runs on the Default dispatcher. withTimeout throws if applyHighlights
        // takes more than 300 ms, which ends the job before the main-thread update, so the plain
        // text set above stays.
        highlightJob = GlobalScope.launch(Dispatchers.Default) {
            Trace.beginSession("highlightAnalysis")
            val anaylysis =
                withTimeout(300L) {
                    applyHighlights(
                        askBox.receiverDesc,
                        askBox.receiverDescHighlights
                    )
                }
            launch(Dispatchers.Main) {
                // The view is looked up again at delivery time, and the safe call skips the update
                // if the view is absent.
                itemView.findViewById<AppCompatTextView>(R.id.box_ask_desc)?.let {
                    it.text = anaylysis
                    // LinkMovementMethod is set so that clickable spans in the highlighted text
                    // receive taps.
                    it.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }.also { it.attachLifecycle(lifeOwner) }

        return this
    }

    override fun buildContent(content: FrameLayout) {
        // Padding is cleared so the inflated ask-box layout fills the content frame edge to edge.
        content.setPadding(0, 0, 0, 0)
        View.inflate(
            itemView.context,
            R.layout.message_list_incoming_ask_box_layout,
            content
        )
    }

    /**
     * Sends the refusal for this message's sender. On error code 0 it switches the buttons to the
     * answered state and stores status 2.
     */
    internal inner class RefuseClickListener(
        private val message: IMMessageReceiveBean
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // When shouldThrottle returns true, the tap is ignored and no request is made.
            if (v.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                val params = ApiBlindBoxRefuseParams(
                    UserManager.getInstance().uid,
                    message.senderUserId
                )
                // request takes the service class, the call to make, a handler for a returned
                // result and a handler for a failed call. Both error paths toast the server
                // message, or a fallback when it is null.
                request(
                    BlindBoxService::class.java,
                    { reject(params) },
                    { result ->
                        Trace.beginSession("apiBlindBoxRefuse, success, msg = ${result.errorMsg}, code = ${result.errorCode}")
                        // Only error code 0 counts as success. Any other code in a returned result
                        // shows a toast and leaves the buttons active for another try.
                        if (result.errorCode == 0) {
                            Trace.beginSession("apiBlindBoxRefuse, success")
                            setAskedBoxUI("已拒绝")
                            saveAskBoxData(message, 2)
                        } else {
                            (result.errorMsg ?: "拒绝失败").postToast()
                            Trace.beginSession("apiBlindBoxRefuse, failure, msg = ${result.errorMsg}, code = ${result.errorCode}")
                        }
                    },
                    { exception ->
                        (exception.errorMsg ?: "拒绝失败").postToast()
                        Trace.beginSession("apiBlindBoxRefuse, failure, msg = ${exception.errorMsg}, code = ${exception.errorCode}")
                    }
                )
            }.attachNodeHost(v)
        }
    }

    /**
     * Sends the requested box using the jackpot id, set flag, box index and claim token from the
     * ask content. It maps success and certain failure codes onto UI and stored state.
     */
    internal inner class SendClickListener(
        private val message: IMMessageReceiveBean,
        private val askBox: IMBoxAskContent,
        private val actions: SparseArray<(message: IMMessageReceiveBean) -> Unit>
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                // The parameters are built inside the coroutine, so the uid is read at tap time
                // rather than at bind time.
                val params = ApiBlindBoxSendParams(
                    UserManager.getInstance().uid,
                    message.senderUserId,
                    askBox.boxJackpotId,
                    askBox.completeSetFlag,
                    askBox.mysteryBoxIndex,
                    askBox.claimToken
                )
                request(
                    BlindBoxService::class.java,
                    { send(params) },
                    {
                        // msg is chosen per branch: the success text after marking and storing
                        // status 1, or otherwise the server message or a fallback. It is then
                        // traced and toasted in both cases.
                        val msg = if (it.errorCode == 0) {
                            setAskedBoxUI("已赠送")
                            saveAskBoxData(message, 1)
                            "恭喜你赠送成功"
                        } else {
                            it.errorMsg ?: "赠送失败"
                        }
                        Trace.beginSession("apiBlindBoxSend, success, msg = ${msg}, code = ${it.errorCode}")
                        msg.postToast()
                    },
                    { response ->
                        val msg = response.errorMsg ?: "赠送失败"
                        // Failures branch on errorCode: 701 and 6007 get dedicated handling, and
                        // every other code only shows msg.
                        when (response.errorCode) {
                            // not enough coins
                            701 -> {
                                (response.errorMsg ?: "啊哦，金币不足，请先充值哦，TA想要的惊喜也许就在这次哦~").postToast()
                                // After the toast, the message is passed to the action registered
                                // under key 256 in the actions given to bindMessage.
                                actions[256](message)
                            }
                            // already sent
                            6007 -> {
                                (response.errorMsg ?: "不能重复赠送").postToast()
                                // A repeat send is handled like a success: the buttons are
                                // replaced by the label and status 1 is stored, so later binds
                                // show the answered state.
                                setAskedBoxUI("已赠送")
                                saveAskBoxData(message, 1)
                            }
                            else -> msg.postToast()
                        }
                        Trace.beginSession("apiBlindBoxSend, failure, msg = ${response.errorMsg}, code = ${response.errorCode}")
                    }
                )
            }.attachNodeHost(v)
        }
    }

    /**
     * Used by both listeners. It hides send and refuse and shows the disabled label with the given
     * text, matching what bindMessage shows for stored statuses.
     */
    private fun setAskedBoxUI(infoStr: String) {
        itemView.findViewById<AppCompatTextView>(R.id.box_ask_send)?.visibility = View.GONE
        itemView.findViewById<AppCompatTextView>(R.id.box_ask_refuse)?.visibility = View.GONE
        itemView.findViewById<AppCompatTextView>(R.id.box_ask_opened)?.apply {
            isEnabled = false
            visibility = View.VISIBLE
            text = infoStr
        }
    }

    /**
     * Records the answer for this message: status 1 after a send, 2 after a refusal. bindMessage
     * reads the stored status back to restore the buttons' state.
     */
    private fun saveAskBoxData(message: IMMessageReceiveBean, statusParams: Int) {
        val userSendBoxDao = AppDatabase.getInstance().userSendBoxDao()
        // A new entity is built on each call and filled with the current uid, the sender as peer,
        // the message id and the status.
        val userSendBoxEntity = UserSendBoxEntity()
        userSendBoxEntity.uid =
            UserManager.getInstance().uid
        userSendBoxEntity.peerId = message.senderUserId
        userSendBoxEntity.messageId = message.msgId
        userSendBoxEntity.status = statusParams
        userSendBoxDao.saveEntity(userSendBoxEntity)
    }
}
