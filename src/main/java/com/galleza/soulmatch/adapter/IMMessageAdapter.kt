/*
 * Shows a chat conversation in a RecyclerView and sends taps on its rows to chat, profile, gift,
 * payment and web screens. Each submitted message list is copied and handed to an AsyncListDiffer,
 * which diffs it on a background executor and reports changes back to this adapter. Every other
 * method reads rows from the differ's current list. Rows are bound when their view is attached,
 * not in onBindViewHolder, and are unbound on detach and recycle. One AudioPlayer and one worker
 * Handler are shared by all voice rows, and onLifecycleEvent stops or tears them down.
 */
package com.galleza.soulmatch.adapter

import android.os.Handler
import android.os.HandlerThread
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.IKPhotoPresent
import com.galleza.soulmatch.IMMessageListActivity
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.bean.MessageType
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.track.ShareMsgClickTracker
import com.galleza.soulmatch.view.MessageActionDialog
import com.galleza.soulmatch.view.MessageImageView
import com.galleza.soulmatch.view.SoulmatchWebViewDialog
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.windmoon.ActivityStack
import com.galleza.windmoon.DiffExecutors
import com.galleza.windmoon.VoiceMessagePlayer
import com.galleza.windmoon.AudioPlayer
import com.galleza.windmoon.ChatService
import com.galleza.windmoon.DensityUtils
import com.galleza.windmoon.Logger
import com.galleza.windmoon.ShareContract
import com.galleza.windmoon.RouterManager.Router
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.TrackEvent
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.WebDialogConfig
import com.galleza.windmoon.coroutineScopeOf
import com.galleza.windmoon.toModel
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.inke.base.track.LogType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * userId selects the ChatService used for resending, reading and gallery lookups.
 * loadHistoryAction can run many times in a row, because each bind of the first five positions
 * calls it again.
 */
@ExperimentalCoroutinesApi
@ObsoleteCoroutinesApi
class IMMessageAdapter(
        val userId: Int,
        val activity: IMMessageListActivity,
        private val loadHistoryAction: () -> Unit
) : RecyclerView.Adapter<IMMessageViewHolder>() {
    /**
     * The typeOfAction values sent here are the same flag keys as in clickHandlers: 1 for the
     * avatar, 4 for content and 1024 for the receiver profile.
     */
    @TrackEvent(eventId = "im_action_track", type = LogType.Quality, immediate = false)
    class IMInteractiveTracker(
            /**
             * 发送方用户 id
             */
            val senderUid: Int = 0,
            /**
             * 接收方用户 id
             */
            val receiverUid: Int = 0,
            /**
             * 点击类型
             */
            val typeOfAction: Int = 0,
            /**
             * 消息 id
             */
            var idOfMessage: String = ""
    ) : ProguardKeep {
        /**
         * Passes this object itself to Trackers.sendTrackData, which reads the fields declared
         * above.
         */
        fun send() {
            Trackers.sendTrackData(this)
        }
    }

    /**
     * Rows count as the same item when their msgId matches, so an edited message becomes a change
     * to an existing row instead of a removal plus an insertion. Contents are compared with
     * IMMessageReceiveBean's equals.
     */
    private val messageDiffCallback = object : DiffUtil.ItemCallback<IMMessageReceiveBean>() {
        override fun areItemsTheSame(oldItem: IMMessageReceiveBean, newItem: IMMessageReceiveBean): Boolean {
            return oldItem.msgId == newItem.msgId
        }

        override fun areContentsTheSame(oldItem: IMMessageReceiveBean, newItem: IMMessageReceiveBean): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * AdapterListUpdateCallback turns each finished diff into notifyItem* calls on this adapter.
     * Read positions from mDiffer.currentList, never from a list a caller passed in, because the
     * two can differ while a diff is running.
     */
    private val mDiffer = AsyncListDiffer(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder(messageDiffCallback)
                    .setBackgroundThreadExecutor(DiffExecutors.background.get())
                    .build()
    )

    override fun getItemViewType(position: Int): Int {
        return mDiffer.currentList[position].run {
            val itemViewType = type
            if (isSentByMe()) itemViewType else -itemViewType
        }
    }

    override fun getItemCount(): Int {
        return mDiffer.currentList.size
    }

    /**
     * The thread starts on the first use of workerHandler. Event 4 in onLifecycleEvent also reads
     * workerHandler, so if nothing touched it earlier, that call creates and starts the thread
     * only to quit it.
     */
    private val audioThread by lazy {
        HandlerThread("AudioPlayer-Thread").also { it.start() }
    }

    private val workerHandler by lazy { Handler(audioThread.looper) }

    /**
     * The keys are powers of two, from 1 to 16384. The whole table is passed to every bindMessage
     * call, and the holder decides which key a tap on one of its views fires.
     */
    private val clickHandlers = SparseArray<(IMMessageReceiveBean) -> Unit>()

    /**
     * A single player is shared by every voice row, so one stop() here halts whichever row is
     * playing.
     */
    private val audioPlayer = AudioPlayer()

    init {
        clickHandlers.apply {
            // Flag 1 opens the sender's profile. Like the content handler, it first hides the
            // input panel and stops audio.
            put(1,
                    {
                        Logger.log("IMMessageListActivity.onAvatarClick():" + it.content)
                        activity.hidePanelAndKeyboard()
                        audioPlayer.stop()
                        UserInfoActivity.Builder(activity, it.senderUserId).start()
                        IMInteractiveTracker(
                                it.senderUserId,
                                it.receiverUserId,
                                1,
                                it.msgId.toString()
                        ).send()
                    }
            )
            put(2,
                    {
                        Logger.log("IMMessageListActivity.onStatusClick():" + it.content)
                        activity.hidePanelAndKeyboard()
                        audioPlayer.stop()
                        // Resending goes through the ChatService for userId. If no service exists,
                        // nothing happens.
                        ChatService.getService(userId)?.resendMessage(it)
                    }
            )
            put(4,
                    {
                        Logger.log("IMMessageListActivity.onContentClick():" + it.content)
                        activity.hidePanelAndKeyboard()
                        audioPlayer.stop()
                        when (it.type) {
                            MessageType.IMAGE.value -> {
                                val imageView = MessageImageView(activity)
                                // The gallery holds every image message in the conversation.
                                // indexOf matches by equals. If the tapped message is not in the
                                // list, the gallery opens at index 0. For example, tapping the
                                // second of three images opens it at index 1.
                                val list = ChatService.getService(userId)?.getImageMessages() ?: emptyList()
                                val index = list.indexOf(it).let { idx -> if (idx < 0) 0 else idx }
                                val items = ArrayList<ShareContract.ShareItem>()
                                for (item in list) {
                                    items.add(ShareContract.ShareItem().apply {
                                        // The remote url is used unless it is blank, in which case
                                        // localUrl is used.
                                        imageUrl = item.messageContent.image_content.let { img ->
                                            img.url.ifBlank { img.localUrl }
                                        }
                                        title = item.msgId.toString()
                                    })
                                }
                                IKPhotoPresent()
                                        .attach(activity, imageView)
                                        .setSecure(true)
                                        .setData2(items, index)
                                        .show()
                            }
                            MessageType.GIFT.value -> {
                                activity.showGiftReSendDialog(it.messageContent.giftContent.toGiftBean(), it.isSentByMe())
                            }
                            MessageType.PUSH_JUMP.value, MessageType.PUSH_JUMP_PIC.value -> {
                                val jumpUrl = it.messageContent.pushJumpContent.jumpUrl
                                // Navigation starts from whatever activity is currently on top of
                                // ActivityStack. If there is none, the tap does nothing.
                                ActivityStack.currentActivity?.let { current ->
                                    Router.navigate(current, jumpUrl, false)
                                }
                            }
                            MessageType.H5_ACTIVITY.value -> {
                                it.messageContent.h5ActivityShareContent.let {
                                    routeUrl(it.link, it.title)
                                    ShareMsgClickTracker(share_id = it.shareId).send()
                                }
                            }
                            MessageType.LUCK_GIFT.value -> {
                                activity.showGiftReSendDialog(it.messageContent.giftContent.toGiftBean(), it.isSentByMe())
                            }
                        }
                        // This event is tracked for every content tap, including message types
                        // that have no branch above.
                        IMInteractiveTracker(
                                it.senderUserId,
                                it.receiverUserId,
                                4,
                                it.msgId.toString()
                        ).send()
                    }
            )
            put(8,
                    {
                        Logger.log("IMMessageListActivity.onReadMessageClick():" + it.content)
                        activity.hidePanelAndKeyboard()
                        // readMessage is called only for messages that are not yet read, so
                        // repeated taps do not send it again.
                        if (!it.hasRead()) ChatService.getService(userId)?.readMessage(it)
                    }
            )
            put(16,
                    {
                        Logger.log("IMMessageListActivity.onContentLongClick():" + it.content)
                        // Info cards get no action dialog. For other types, the dialog opens 200
                        // ms later on the main thread, in a scope tied to the activity.
                        if (it.type != MessageType.INFO_CARD.value) {
                            activity.hidePanelAndKeyboard()
                            coroutineScopeOf(activity).launch(Dispatchers.Main) {
                                delay(200)
                                MessageActionDialog.Builder(activity, userId, it).build().show()
                            }
                        }
                    }
            )
            put(32, { activity.startLink(0) })
            put(64, { activity.inviteUserVerify() })
            put(128, { activity.startLink(1) })
            put(256,
                    {
                        // The string passed to startCharge depends on the message type, and every
                        // other type uses the default.
                        when (it.type) {
                            MessageType.GUARDIAN_INVITE.value -> activity.startCharge("13")
                            MessageType.BOX_ASK.value -> activity.startCharge("14")
                            else -> activity.startCharge("5")
                        }
                    }
            )
            put(512, { activity.goToTask() })
            // Flag 1024 opens the receiver's profile instead of the sender's, and is tracked with
            // action 1024.
            put(1024,
                    {
                        activity.hidePanelAndKeyboard()
                        audioPlayer.stop()
                        UserInfoActivity.Builder(activity, it.receiverUserId).start()
                        IMInteractiveTracker(
                                it.senderUserId,
                                it.receiverUserId,
                                1024,
                                it.msgId.toString()
                        ).send()
                    }
            )
            put(2048, { activity.showGiftWall() })
            put(4096,
                    {
                        // The guard effect starts only if UserRepository already has a user model
                        // for the sender. Otherwise the tap does nothing.
                        UserRepository.getOrPut(it.senderUserId).getUserModel()?.run {
                            activity.startGuardEffect(
                                    toModel(),
                                    it.messageContent.guardianInviteContent.effect
                            )
                        }
                    }
            )
            put(8192, { activity.showGuardianDialog("im_tips") })
            put(16384, { activity.startBeautySettings() })
        }
    }

    /**
     * AsyncListDiffer requires that a submitted list is never changed afterwards, and it ignores a
     * list instance it already holds. The copy meets both conditions, so the caller may keep
     * changing its own list and every call still triggers a diff.
     */
    fun submitMessages(messages: List<IMMessageReceiveBean>) {
        mDiffer.submitList(messages.toList())
    }

    /**
     * Event 3 only stops playback. Event 4 drops pending worker posts, lets the audio thread
     * finish its queue and exit, and releases the player. After event 4 the worker can no longer
     * run tasks, so voice playback should not be used again.
     */
    fun onLifecycleEvent(event: Int) {
        when (event) {
            3 -> audioPlayer.stop()
            4 -> {
                workerHandler.removeCallbacksAndMessages(null)
                audioThread.quitSafely()
                audioPlayer.release()
            }
        }
    }

    /**
     * The fallback keeps the sign of viewType, so a received message with an unknown type still
     * gets the received-side text layout. supportType = false marks holders created this way.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): IMMessageViewHolder {
        val config = IMMessageViewHolder.getConfig()
        // Unknown message types fall back to the text layout
        return config[viewType]?.createViewHolder(viewGroup)
                ?: (if (viewType > 0) {
                    config[MessageType.TEXT.value]
                } else {
                    config[-MessageType.TEXT.value]
                }).createViewHolder(viewGroup).apply {
                    supportType = false
                }
    }

    /**
     * Rows whose versionId is 1L never trigger history loading.
     */
    override fun onBindViewHolder(viewHolder: IMMessageViewHolder, position: Int) {
        // Close to the top of the list: ask for older messages
        if (position < 5 && ChatService.getService(userId) != null && mDiffer.currentList[position].versionId != 1L) {
            loadHistoryAction()
        }
        // Detached holders are bound when they get attached
        if (!viewHolder.itemView.isAttachedToWindow) return
        // All real binding happens in onViewAttachedToWindow. This call covers holders that are
        // already attached when they are rebound.
        onViewAttachedToWindow(viewHolder)
    }

    override fun onViewAttachedToWindow(viewHolder: IMMessageViewHolder) {
        // adapterPosition is -1 while an update is pending, and it can go past the end after a
        // removal. In both cases binding is skipped.
        if (viewHolder.adapterPosition >= 0 && viewHolder.adapterPosition < itemCount) {
            // The position is stored in the tag so that onViewDetachedFromWindow can find the row
            // it bound.
            viewHolder.itemView.tag = viewHolder.adapterPosition
            val message = mDiffer.currentList[viewHolder.adapterPosition]
            val holderImpl = viewHolder.bindMessage(message, clickHandlers)
            // Only voice holders receive the shared player and the worker handler that playback
            // runs on.
            if (holderImpl is VoiceMessagePlayer) {
                holderImpl.audioPlayer = audioPlayer
                holderImpl.worker = workerHandler
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: IMMessageViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // The stored position can be stale after the list changes. When it falls outside the
        // current list, the holder is unbound with an empty bean.
        val position = holder.itemView.tag as Int
        if (position >= 0 && position < mDiffer.currentList.size) {
            holder.unbindMessage(mDiffer.currentList[position])
        } else {
            holder.unbindMessage(IMMessageReceiveBean())
        }
    }

    override fun onViewRecycled(holder: IMMessageViewHolder) {
        super.onViewRecycled(holder)
        // Releases the content the holder loaded before it is reused for another row.
        holder.unbindContent()
    }

    companion object {}

    /**
     * Links whose pname is "web" open in an in-app web dialog, and all other links go to
     * Router.navigate. A web link with a blank url query parameter does nothing.
     */
    private fun routeUrl(link: String, title: String) {
        val router = Router
        val uri = router.parseUri(link)
        if ("web" == uri.getQueryParameter("pname")) {
            val url = uri.getQueryParameter("url") ?: ""
            if (url.isNotBlank()) {

                val from = uri.getQueryParameter("from") ?: ""
                val web = WebKitParam(url, true)
                // from is appended only if the url does not already carry it. For example, url
                // "page?a=1" with from "im" becomes "page?a=1&from=im".
                if (!web.url.contains("from=") && from.isNotBlank()) {
                    web.url = web.url + "&from=" + from
                }

                SoulmatchWebViewDialog(
                        activity,
                        object : WebDialogConfig {
                            override fun getLabel(): String = title

                            override fun getTitle(): String = web.url

                            // Screen height minus 163 dp in pixels. For example, a 2000 px screen
                            // at density 3 gives 2000 − 489 = 1511.
                            override fun getOffset(): Int =
                                    ScreenUtils.getScreenHeight(activity) - DensityUtils.dp2px(163)
                        }
                ).show()
            }
        } else router.navigate(activity, link, false)
    }

}
