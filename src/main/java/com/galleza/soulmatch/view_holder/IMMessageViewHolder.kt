/*
 * Base chat-row view holder that maps each message type to a concrete holder class and binds the
 * parts every row shares: the date header, the tips line, the avatar, the content frame and the
 * status icon. The companion table is keyed by the message type value, positive for outgoing and
 * negated for incoming, and each entry pairs that key with a holder class. bindMessage resets
 * per-row state and shows the header date. It then builds the tips text off the main thread and
 * posts it back, and installs listeners that pass taps to the caller's actions array under fixed
 * integer keys. Subclasses fill the content frame in buildContent and may react to attach, detach
 * and unbind through the empty hooks, while unbindContent removes the listeners that bindMessage
 * set.
 */
package com.galleza.soulmatch.view_holder

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.MessageType
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.soulmatch.view_holder.private_chat.IMGiftGuideMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMGuardianInviteMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMInComingLightGreetViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMInComingPushJumpPicViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMInComingPushJumpViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMInComingTipsMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMIncomingAskBoxVH
import com.galleza.soulmatch.view_holder.private_chat.IMIncomingEmotionMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMIncomingGiftMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMIncomingH5ActivityShareMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMIncomingImageMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMIncomingLuckGiftMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMIncomingOpenBoxVH
import com.galleza.soulmatch.view_holder.private_chat.IMIncomingRedPacketMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMIncomingSendBoxVH
import com.galleza.soulmatch.view_holder.private_chat.IMIncomingTeaseGiftMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMIncomingTextMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMIncomingVoiceMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMInfoCardMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMOutgoingEmotionMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMOutgoingGiftMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMOutgoingH5ActivityShareMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMOutgoingImageMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMOutgoingLuckGiftMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMOutgoingOpenBoxVH
import com.galleza.soulmatch.view_holder.private_chat.IMOutgoingRedPacketMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMOutgoingSendBoxVH
import com.galleza.soulmatch.view_holder.private_chat.IMOutgoingTeaseGiftMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMOutgoingTextMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMOutgoingTipsMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.IMOutgoingVoiceMessageViewHolder
import com.galleza.soulmatch.view_holder.private_chat.NewUserVideoCallViewHolder
import com.galleza.windmoon.RouterManager
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.TimeFormatter
import com.galleza.windmoon.UseCase
import com.galleza.windmoon.MessageHolderConfig
import com.galleza.windmoon.applyHighlights
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.loadImageSpan
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.base.utils.ProguardKeep

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

abstract class IMMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ProguardKeep {

    companion object {
        /**
         * Registry of holder configs keyed by signed type value. It is filled once in the
         * companion's init, and getConfig returns this same mutable instance, so anything a caller
         * puts into it changes the table for every holder.
         */
        private val Config: SparseArray<MessageHolderConfig> = SparseArray()
        fun getConfig(): SparseArray<MessageHolderConfig> = Config

        init {
            // Outgoing text uses the positive key and incoming text the negated key, and most
            // types below follow the same pairing. SparseArray.put replaces any entry already
            // stored under a key.
            Config.put(MessageType.TEXT.value, MessageHolderConfig(MessageType.TEXT.value, IMOutgoingTextMessageViewHolder::class.java))
            Config.put(-MessageType.TEXT.value, MessageHolderConfig(-MessageType.TEXT.value, IMIncomingTextMessageViewHolder::class.java))

            Config.put(MessageType.IMAGE.value, MessageHolderConfig(MessageType.IMAGE.value, IMOutgoingImageMessageViewHolder::class.java))
            Config.put(-MessageType.IMAGE.value, MessageHolderConfig(-MessageType.IMAGE.value, IMIncomingImageMessageViewHolder::class.java))

            //语音ViewHolder
            Config.put(MessageType.VOICE.value, MessageHolderConfig(MessageType.VOICE.value, IMOutgoingVoiceMessageViewHolder::class.java))
            Config.put(-MessageType.VOICE.value, MessageHolderConfig(-MessageType.VOICE.value, IMIncomingVoiceMessageViewHolder::class.java))

            //礼物ViewHolder
            Config.put(MessageType.GIFT.value, MessageHolderConfig(MessageType.GIFT.value, IMOutgoingGiftMessageViewHolder::class.java))
            Config.put(-MessageType.GIFT.value, MessageHolderConfig(-MessageType.GIFT.value, IMIncomingGiftMessageViewHolder::class.java))

            // Link messages reuse the text holders, as VIDEO_LINK and FEMALE_DATE do below.
            // LUCKY_BALL_VOICE reuses the voice holders.
            Config.put(MessageType.LINK.value, MessageHolderConfig(MessageType.LINK.value, IMOutgoingTextMessageViewHolder::class.java))
            Config.put(-MessageType.LINK.value, MessageHolderConfig(-MessageType.LINK.value, IMIncomingTextMessageViewHolder::class.java))

            Config.put(MessageType.RED_PACKET.value, MessageHolderConfig(MessageType.RED_PACKET.value, IMOutgoingRedPacketMessageViewHolder::class.java))
            Config.put(-MessageType.RED_PACKET.value, MessageHolderConfig(-MessageType.RED_PACKET.value, IMIncomingRedPacketMessageViewHolder::class.java))

            Config.put(MessageType.TIPS.value, MessageHolderConfig(MessageType.TIPS.value, IMOutgoingTipsMessageViewHolder::class.java))
            Config.put(-MessageType.TIPS.value, MessageHolderConfig(-MessageType.TIPS.value, IMInComingTipsMessageViewHolder::class.java))

            Config.put(MessageType.VIDEO_LINK.value, MessageHolderConfig(MessageType.VIDEO_LINK.value, IMOutgoingTextMessageViewHolder::class.java))
            Config.put(-MessageType.VIDEO_LINK.value, MessageHolderConfig(-MessageType.VIDEO_LINK.value, IMIncomingTextMessageViewHolder::class.java))


            Config.put(MessageType.TEASE_GIFT.value, MessageHolderConfig(MessageType.TEASE_GIFT.value, IMOutgoingTeaseGiftMessageViewHolder::class.java))
            Config.put(-MessageType.TEASE_GIFT.value, MessageHolderConfig(-MessageType.TEASE_GIFT.value, IMIncomingTeaseGiftMessageViewHolder::class.java))

            Config.put(MessageType.LUCK_GIFT.value, MessageHolderConfig(MessageType.LUCK_GIFT.value, IMOutgoingLuckGiftMessageViewHolder::class.java))
            Config.put(-MessageType.LUCK_GIFT.value, MessageHolderConfig(-MessageType.LUCK_GIFT.value, IMIncomingLuckGiftMessageViewHolder::class.java))

            // These three types are registered only under the negated, incoming key, so an
            // outgoing message of these types finds no entry in this table.
            Config.put(-MessageType.PUSH_JUMP.value, MessageHolderConfig(MessageType.PUSH_JUMP.value, IMInComingPushJumpViewHolder::class.java))
            Config.put(-MessageType.PUSH_JUMP_PIC.value, MessageHolderConfig(MessageType.PUSH_JUMP_PIC.value, IMInComingPushJumpPicViewHolder::class.java))
            Config.put(-MessageType.LIGHT_GREET.value, MessageHolderConfig(MessageType.LIGHT_GREET.value, IMInComingLightGreetViewHolder::class.java))

            Config.put(MessageType.EMOTION.value, MessageHolderConfig(MessageType.EMOTION.value, IMOutgoingEmotionMessageViewHolder::class.java))
            Config.put(-MessageType.EMOTION.value, MessageHolderConfig(-MessageType.EMOTION.value, IMIncomingEmotionMessageViewHolder::class.java))

            Config.put(MessageType.LUCKY_BALL_VOICE.value, MessageHolderConfig(MessageType.LUCKY_BALL_VOICE.value, IMOutgoingVoiceMessageViewHolder::class.java))
            Config.put(-MessageType.LUCKY_BALL_VOICE.value, MessageHolderConfig(-MessageType.LUCKY_BALL_VOICE.value, IMIncomingVoiceMessageViewHolder::class.java))


            Config.put(MessageType.FEMALE_DATE.value, MessageHolderConfig(MessageType.FEMALE_DATE.value, IMOutgoingTextMessageViewHolder::class.java))
            Config.put(-MessageType.FEMALE_DATE.value, MessageHolderConfig(-MessageType.FEMALE_DATE.value, IMIncomingTextMessageViewHolder::class.java))

            // INFO_CARD, GUARDIAN_INVITE, BOX_ASK and NEW_USER_VIDEO_CALL likewise have only an
            // incoming entry, while GIFT_GUIDE has only the positive key.
            Config.put(-MessageType.INFO_CARD.value, MessageHolderConfig(-MessageType.INFO_CARD.value, IMInfoCardMessageViewHolder::class.java))

            Config.put(MessageType.GIFT_GUIDE.value, MessageHolderConfig(MessageType.GIFT_GUIDE.value, IMGiftGuideMessageViewHolder::class.java))

            Config.put(MessageType.H5_ACTIVITY.value, MessageHolderConfig(MessageType.H5_ACTIVITY.value, IMOutgoingH5ActivityShareMessageViewHolder::class.java))
            Config.put(-MessageType.H5_ACTIVITY.value, MessageHolderConfig(-MessageType.H5_ACTIVITY.value, IMIncomingH5ActivityShareMessageViewHolder::class.java))

            Config.put(-MessageType.GUARDIAN_INVITE.value, MessageHolderConfig(-MessageType.GUARDIAN_INVITE.value, IMGuardianInviteMessageViewHolder::class.java))

            Config.put(MessageType.BOX_SEND.value, MessageHolderConfig(MessageType.BOX_SEND.value, IMOutgoingSendBoxVH::class.java))
            Config.put(-MessageType.BOX_SEND.value, MessageHolderConfig(-MessageType.BOX_SEND.value, IMIncomingSendBoxVH::class.java))

            Config.put(MessageType.BOX_OPEN.value, MessageHolderConfig(MessageType.BOX_OPEN.value, IMOutgoingOpenBoxVH::class.java))
            Config.put(-MessageType.BOX_OPEN.value, MessageHolderConfig(-MessageType.BOX_OPEN.value, IMIncomingOpenBoxVH::class.java))

            Config.put(-MessageType.BOX_ASK.value, MessageHolderConfig(-MessageType.BOX_ASK.value, IMIncomingAskBoxVH::class.java))

            Config.put(-MessageType.NEW_USER_VIDEO_CALL.value, MessageHolderConfig(-MessageType.NEW_USER_VIDEO_CALL.value, NewUserVideoCallViewHolder::class.java))

        }
    }

    /**
     * When false, the tips line stays hidden, the icon gets no click listener, and content taps
     * and long presses skip their actions. The content listeners read it when they fire, not when
     * they are installed.
     */
    var supportType = true
    /**
     * Per-row state built on itemView. It is cleared at the very start of every bindMessage,
     * before the row shows the new message.
     */
    internal val lifeOwner = UseCase.State(itemView)

    private val formatter = TimeFormatter

    /**
     * Returns this so callers can chain on it. It changes views directly, so Android requires it
     * to run on the main thread.
     */
    open fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<(IMMessageReceiveBean) -> Unit>): IMMessageViewHolder {
        lifeOwner.clearLiveData()
        if (message.headerFlag) {
            date.visibility = View.VISIBLE
            dateSpace.visibility = View.VISIBLE
            val createTime = message.createTime
            // createTime may be given in milliseconds or in seconds
            if (createTime.toString().length > 10) {
                // Example: a 13-digit value such as 1234567890123 is used as milliseconds
                // unchanged, while a 10-digit value such as 1234567890 is multiplied by 1000 in
                // the branch below.
                date.text = formatter.formatDate(Date(createTime.toLong()))
            } else {
                date.text = formatter.formatDate(Date(createTime * 1000L))
            }
        } else {
            date.visibility = View.GONE
            dateSpace.visibility = View.GONE
            // The date is cleared as well as hidden because holders are recycled, so a row without
            // a header keeps no date text from its previous message.
            date.text = ""
        }
        val tips = message.getContent().tips
        // This check looks only at tips. A message whose tipsContent is set but whose tips is
        // blank shows no tips line, even though buildSpannable would prefer tipsContent.
        if (!tips.isNullOrBlank() && supportType) {
            error.visibility = View.VISIBLE
            // The spannable is built on the IO dispatcher because buildSpannable may load an image
            // and run highlighting. The result is applied to the TextView in a child coroutine on
            // Main.
            GlobalScope.launch(Dispatchers.IO) {
                val spannableStringBuilder = buildSpannable(message, actions)
                launch(Dispatchers.Main) {
                    error.text = spannableStringBuilder
                    // LinkMovementMethod lets taps on ClickableSpan ranges inside the text reach
                    // LinkClickableSpan.onClick.
                    error.movementMethod = LinkMovementMethod.getInstance()
                    // no highlight background when a link is pressed
                    error.highlightColor = Color.TRANSPARENT
                }.attachNodeHost(itemView)
            }.attachNodeHost(itemView)
        } else {
            // The tips line is hidden and emptied so a recycled row does not show tips from its
            // previous message.
            error.visibility = View.GONE
            error.text = ""
        }


        avatar.installAccessibilityClick()
        // Each bind creates new listener objects that hold the current message, so a tap reports
        // the message this row was last bound to.
        avatar.setOnClickListener(AvatarClickListener(actions, message))
        content.installAccessibilityClick()
        content.setOnClickListener(ContentClickListener(this, actions, message))
        content.setOnLongClickListener(ContentLongClickListener(this, actions, message))
        // When deleteFlag is 5 or the type is unsupported, no icon listener is set here.
        // unbindContent is the place that clears it.
        if (message.deleteFlag != 5 && supportType) {
            icons.installAccessibilityClick()
            icons.setOnClickListener(IconClickListener(actions, message))
        }

        // A listener is registered on every bind and removes itself on detach. Each attach calls
        // onViewAttached with the message captured at bind time.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                itemView.removeOnAttachStateChangeListener(this)
                onViewDetached(message)
            }

            override fun onViewAttachedToWindow(v: View) {
                onViewAttached(message)
            }
        })
        return this
    }

    /**
     * Hook for when the row leaves the window. By then the listener has already unregistered
     * itself, so this bind's message gets no further attach calls.
     */
    open fun onViewDetached(message: IMMessageReceiveBean) {
    }

    open fun onViewAttached(message: IMMessageReceiveBean) {
    }

    /**
     * Resolved on each access. None of these view properties is cached, so every read runs
     * findViewById on itemView.
     */
    val context: Context
        get() = itemView.context

    val date: TextView
        get() = itemView.findViewById(R.id.message_item_date)

    val dateSpace: View
        get() = itemView.findViewById(R.id.messageItemSpace)

    val avatar: FramedAvatarViewOpt
        get() = itemView.findViewById(R.id.message_item_avatar)

    val content: FrameLayout
        get() = itemView.findViewById(R.id.message_item_content)

    /**
     * TextView that holds the tips line, including its highlight and link spans.
     */
    val error: TextView
        get() = itemView.findViewById(R.id.message_item_error)

    val icons: ImageView
        get() = itemView.findViewById(R.id.message_item_icons)

    /**
     * Passes a content tap to actions key 4. The caller must register that key, because
     * SparseArray.get returns null for a missing key and invoking null throws.
     */
    internal class ContentClickListener(
        private val holder: IMMessageViewHolder,
        private val actions: SparseArray<(IMMessageReceiveBean) -> Unit>,
        private val message: IMMessageReceiveBean,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Throttled taps are dropped before any coroutine starts.
            if (view.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                // supportType is read when the coroutine runs on Main, not when this listener was
                // created.
                if (holder.supportType) {
                    actions[4](message)
                }
            }.attachNodeHost(view)
        }
    }

    internal class ContentLongClickListener(
        private val holder: IMMessageViewHolder,
        private val actions: SparseArray<(IMMessageReceiveBean) -> Unit>,
        private val message: IMMessageReceiveBean,
    ) : View.OnLongClickListener {
        /**
         * Returns true so the long press is consumed and no click follows. Unlike the tap handlers
         * it is not throttled, and it calls actions key 16.
         */
        override fun onLongClick(view: View): Boolean {
            GlobalScope.launch(Dispatchers.Main) {
                if (holder.supportType) {
                    actions[16](message)
                }
            }.attachNodeHost(view)
            return true
        }
    }

    /**
     * Avatar taps go to key 1, and icon taps in the class below go to key 2. Neither of them
     * checks supportType.
     */
    internal class AvatarClickListener(
        private val actions: SparseArray<(IMMessageReceiveBean) -> Unit>,
        private val message: IMMessageReceiveBean,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                actions[1](message)
            }.attachNodeHost(view)
        }
    }

    internal class IconClickListener(
        private val actions: SparseArray<(IMMessageReceiveBean) -> Unit>,
        private val message: IMMessageReceiveBean,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                actions[2](message)
            }.attachNodeHost(view)
        }
    }

    /**
     * Clickable span for one linked highlight. Of its constructor values, only text, actions,
     * message and highlightColor are read by its methods.
     */
    internal class LinkClickableSpan(
        private val text: String,
        private val searchIndex: Int,
        private val builder: SpannableStringBuilder,
        private val endPos: Int,
        private val sameSize: Boolean,
        private val links: Array<String>,
        private val color: Int,
        private val actions: SparseArray<(IMMessageReceiveBean) -> Unit>,
        private val message: IMMessageReceiveBean,
        private val highlightColor: Int,
    ) : ClickableSpan() {

        companion object {
            private const val STRING_KEY = 4311344478173648987L

            /**
             * The first char is a seed. Each later char at index i is XORed with i times the seed,
             * then with STRING_KEY, and truncated to a char, so the output is one char shorter
             * than the input.
             */
            private fun decodeString(chars: CharArray): String {
                val seed = chars[0]
                val decoded = CharArray(chars.size - 1)
                var i = 1
                while (i < chars.size) {
                    val value = (chars[i].code xor (i * seed.code)).toLong()
                    decoded[i - 1] = (value xor STRING_KEY).toInt().toChar()
                    i++
                }
                return String(decoded)
            }
        }

        /**
         * The route name extracted from the link text picks an actions key, so the caller must
         * register each key for the names it expects to receive.
         */
        override fun onClick(widget: View) {
            if (widget.shouldThrottle()) return
            val parseUri = RouterManager.extractPname(text)
            when (parseUri) {
                "call" -> {
                    actions[32](message)
                }

                "inviteVerify" -> {
                    actions[64](message)
                }

                "guardian" -> {
                    actions[8192](message)
                }

                "videocall" -> {
                    actions[128](message)
                }

                "goTaskCenter" -> {
                    actions[512](message)
                }

                else -> {
                    // the encoded action name is only decoded when the hash matches
                    if (parseUri.hashCode() == -1361632588 && parseUri == decodeString(charArrayOf()).intern()) {
                        actions[256](message)
                    } else {
                        // Names outside the listed cases open the raw link text through
                        // RouterManager, using the application from GlobalContext rather than the
                        // clicked view's context.
                        val application: Application = GlobalContext.getApplication()
                        RouterManager.openLink(application, text, false)
                    }
                }
            }
        }

        /**
         * Replaces the default link look: the text is drawn in highlightColor and is never
         * underlined.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = highlightColor
            ds.isUnderlineText = false
        }
    }

    /**
     * Subclasses place their type-specific views into the content frame.
     */
    abstract fun buildContent(content: FrameLayout)

    open fun unbindMessage(message: IMMessageReceiveBean) {
    }

    /**
     * Clears only the four listeners that bindMessage sets. The attach-state listener stays until
     * the row detaches.
     */
    open fun unbindContent() {
        avatar.setOnClickListener(null)
        content.setOnClickListener(null)
        content.setOnLongClickListener(null)
        icons.setOnClickListener(null)
    }

    /**
     * 高亮文本层次
     */
    internal suspend fun buildSpannable(message: IMMessageReceiveBean, actions: SparseArray<(IMMessageReceiveBean) -> Unit>): CharSequence {
        val highlight = message.getContent().highlight
        val tips = message.getContent().tips
        val links = message.getContent().links
        val tipsImg = message.getContent().tipsImg
        val tipsContent = message.getContent().tipsContent
        if (tipsContent.content.isNotBlank()) {
            // withTimeout throws TimeoutCancellationException if applyHighlights takes longer than
            // 300 ms.
            return withTimeout(300) {
                applyHighlights(tipsContent.content, tipsContent.highlights)
            }
        }
        val builder = SpannableStringBuilder()
        if (!tipsImg.isNullOrBlank()) {
            // The image is requested at 20dp. When the load returns null, no placeholder is added
            // and the tips text starts at offset 0.
            loadImageSpan(tipsImg, dpToPx(20))?.let {
                // The "[img]" text carries the image span, and a space follows it. Both stay in
                // the builder, so the highlight offsets below count these 6 chars.
                builder.append("[img]", it, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append(" ")
            }
        }
        builder.append(tips)
        // With no highlights, the tips text and any image placeholder come back without color or
        // link spans.
        if (highlight.size == 0) {
            return builder
        }
        // color goes on highlights without a link. highlightColor is handed to LinkClickableSpan
        // and applied in its updateDrawState.
        val color = Color.parseColor("")
        val highlightColor = Color.parseColor("")
        var searchIndex = 0
        var endPos = 0
        // 如果highlight不为空，但是links的没填写，默认均为无链接对待，不主动创造新逻辑
        val sameSize = highlight.size == links.size
        highlight.forEachIndexed { index, text ->
            if (TextUtils.isEmpty(text)) {
                return@forEachIndexed
            }
            // The search resumes at the previous match's start, not its end, so two equal entries
            // land on the same occurrence. A miss leaves -1, and the next search then starts from
            // 0.
            searchIndex = builder.indexOf(text, searchIndex)
            // 不存在此文本，避免崩溃
            if (searchIndex < 0) return@forEachIndexed
            // Example: for "[img] hi Bob" with highlight "Bob", searchIndex is 9 and endPos is 12,
            // so the span covers exactly "Bob".
            endPos = searchIndex + text.length
            // links is indexed only when the two counts match. Example: with 2 highlights and 1
            // link, every entry gets "" and therefore only a color span.
            val s = if (sameSize) links[index] else ""
            if (s.isNullOrBlank()) {
                builder.setSpan(ForegroundColorSpan(color), searchIndex, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                builder.setSpan(LinkClickableSpan(s, searchIndex, builder, endPos, sameSize, links, color, actions, message, highlightColor)
                    , searchIndex, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // The builder is returned as is, still mutable, and bindMessage sets it on the tips
        // TextView.
        return builder
    }
}
