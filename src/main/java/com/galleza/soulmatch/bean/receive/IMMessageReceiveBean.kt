/*
 * Holds one received chat message as Gson maps it from JSON, with the message body kept as a
 * string in content and decoded only when asked for. getContent decodes that string once into an
 * IMMessageContent and caches it in memContent. parseContent instead picks a class from the
 * message type and stores the result in contentExt, which getContentExt2 returns cast to the
 * caller's type. getDescriptor builds a short preview text from type, isSender, financialFlag and
 * the decoded content. Both caches fill on first use and are left out of equals and hashCode,
 * which compare the constructor properties alone.
 */
package com.galleza.soulmatch.bean.receive

import android.text.Spannable
import android.text.SpannableStringBuilder
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.IMEmotionContentExt
import com.galleza.soulmatch.bean.IMGiftContentExt
import com.galleza.soulmatch.bean.IMGiftGuideContentExt
import com.galleza.soulmatch.bean.IMGuardianInviteContentExt
import com.galleza.soulmatch.bean.IMH5ActivityShareContentExt
import com.galleza.soulmatch.bean.IMImageContentExt
import com.galleza.soulmatch.bean.IMLightGreetContentExt
import com.galleza.soulmatch.bean.IMMessageContent
import com.galleza.soulmatch.bean.IMPushJumpContentExt
import com.galleza.soulmatch.bean.IMTextContentExt
import com.galleza.soulmatch.bean.IMVoiceContentExt
import com.galleza.soulmatch.bean.MessageType
import com.galleza.soulmatch.bean.base.IMSendContent
import com.galleza.soulmatch.util.RawJsonAdapter
import com.galleza.windmoon.AppContextHolder
import com.galleza.windmoon.CommonUtils
import com.galleza.windmoon.DebugLog
import com.galleza.windmoon.HighlightTextUtils
import com.galleza.windmoon.IconImageSpan
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.config.InkeConfig
import kotlinx.coroutines.withTimeout

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can use it, and keys missing from the JSON then keep these defaults (0, empty string, false).
 */
data class IMMessageReceiveBean(
        @SerializedName("owner_id") var senderUserId: Int = 0,
        @SerializedName("receive_id") var receiverUserId: Int = 0,
        @SerializedName("peer_id") var userId: Int = 0,
        @SerializedName("msgid") var msgId: Long = 0,
        @SerializedName("type") var type: Int = 0,
        @SerializedName("is_sender") var isSender: Int = 0,
        @JsonAdapter(RawJsonAdapter::class) var content: String = "",
        @SerializedName("create_time") var createTime: Int = 0,
        @SerializedName("update_time") var updateTime: Int = 0,
        var messageStatus: Int = 0,
        @SerializedName("delete_flag") var deleteFlag: Int = 0,//0：未删除：1：已删除   2消息非法：
        @SerializedName("finan_flag") var financialFlag: Int = 0,
        @SerializedName("version_id") var versionId: Long = 0,
        @SerializedName("sort_key") var sortKey: Long = 0,
        @SerializedName("has_read") var hasRead: Int = 0, //消息是否已读，0 未读，1 已读
        var headerFlag: Boolean = false) : ProguardKeep {

    /**
     * Type-specific body filled by parseContent. It stays null for any type parseContent does not
     * list, such as BOX_SEND. Once set it is not rebuilt, even if type or content change later.
     */
    var contentExt: Any? = null
    /**
     * Cache for getContent; null only until the first call, after which it always holds a value.
     */
    private var memContent: IMMessageContent? = null

    /** getContent() under the names the message view holders read it by. */
    val content_2: IMMessageContent get() = getContent()
    val messageContent: IMMessageContent get() = getContent()

    /**
     * Only exactly 1 counts as read; 0 or any other value is reported as unread.
     */
    fun hasRead(): Boolean {
        return hasRead == 1
    }

    /**
     * Only exactly 1 marks the current user as sender; every other value means received.
     */
    fun isSentByMe(): Boolean {
        return isSender == 1;
    }

    /**
     * Flag 2 is checked separately by isIllegal, so a message with flag 2 is not reported as
     * deleted here.
     */
    fun isDel(): Boolean {
        return deleteFlag == 1
    }

    fun isIllegal(): Boolean {
        return deleteFlag == 2
    }

    fun isImage(): Boolean {
        return ((MessageType.IMAGE).value == type)
    }

    /**
     * Parses content with the shared Gson instance on the first call only. A parse exception is
     * logged in debug packages only. Like a null result from Gson, which it gives for empty input,
     * the exception falls back to a fresh IMMessageContent, so callers never get null. Later edits
     * to content do not reach the cached value.
     */
    fun getContent(): IMMessageContent {
        if (memContent == null) {
            memContent = content.let {
                try {
                    CommonUtils.getGson().fromJson<IMMessageContent>(it, IMMessageContent::class.java)
                } catch (e: Exception) {
                    if (InkeConfig.isDebugPkg) DebugLog.errorLine(e.toString())
                    null
                }
            } ?: IMMessageContent()
        }
        // memContent is non-null here: either it was set by an earlier call or it was just
        // assigned the parsed-or-default value.
        return memContent!!
    }

    private inline fun <reified T> parseContent(content: IMSendContent) {
        if (contentExt == null) {
            contentExt = this.content.let {
                try {
                    CommonUtils.getGson().fromJson<T>(it, T::class.java)
                } catch (e: Exception) {
                    if (InkeConfig.isDebugPkg) DebugLog.errorLine(e.toString())
                    null
                }
            } ?: content
        }
    }

    /**
     * Chooses the target class from type and parses content into contentExt, doing nothing if
     * contentExt is already set. TEXT, LINK, VIDEO_LINK, FEMALE_DATE, RED_PACKET, TIPS and
     * TEASE_GIFT all decode as IMTextContentExt. Each branch builds a default instance first and
     * stores it when Gson throws (logged in debug packages) or returns null. So every listed type
     * ends with a non-null contentExt, while unlisted types leave it null.
     */
    fun parseContent() {
        if (type == MessageType.TEXT.value || type == MessageType.LINK.value || type == MessageType.VIDEO_LINK.value
                || type == MessageType.FEMALE_DATE.value || type == MessageType.RED_PACKET.value
                || type == MessageType.TIPS.value || type == MessageType.TEASE_GIFT.value) {
            var content = IMTextContentExt()
            if (contentExt == null) {
                contentExt = this.content.let {
                    try {
                        CommonUtils.getGson().fromJson<IMTextContentExt>(it, IMTextContentExt::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg) DebugLog.errorLine(e.toString())
                        null
                    }
                } ?: content
            }
        } else if (type == MessageType.IMAGE.value) {
            var content = IMImageContentExt()
            if (contentExt == null) {
                contentExt = this.content.let {
                    try {
                        CommonUtils.getGson().fromJson<IMImageContentExt>(it, IMImageContentExt::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg) DebugLog.errorLine(e.toString())
                        null
                    }
                } ?: content
            }
        } else if (type == MessageType.VOICE.value || type == MessageType.LUCKY_BALL_VOICE.value) {
            var content = IMVoiceContentExt()
            if (contentExt == null) {
                contentExt = this.content.let {
                    try {
                        CommonUtils.getGson().fromJson<IMVoiceContentExt>(it, IMVoiceContentExt::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg) DebugLog.errorLine(e.toString())
                        null
                    }
                } ?: content
            }
        } else if (type == MessageType.GIFT.value || type == MessageType.LUCK_GIFT.value) {
            var content = IMGiftContentExt()
            if (contentExt == null) {
                contentExt = this.content.let {
                    try {
                        CommonUtils.getGson().fromJson<IMGiftContentExt>(it, IMGiftContentExt::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg) DebugLog.errorLine(e.toString())
                        null
                    }
                } ?: content
            }
        } else if (type == MessageType.GIFT_GUIDE.value) {
            var content = IMGiftGuideContentExt()
            if (contentExt == null) {
                contentExt = this.content.let {
                    try {
                        CommonUtils.getGson().fromJson<IMGiftGuideContentExt>(it, IMGiftGuideContentExt::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg) DebugLog.errorLine(e.toString())
                        null
                    }
                } ?: content
            }
        } else if (type == MessageType.EMOTION.value) {
            var content = IMEmotionContentExt()
            if (contentExt == null) {
                contentExt = this.content.let {
                    try {
                        CommonUtils.getGson().fromJson<IMEmotionContentExt>(it, IMEmotionContentExt::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg) DebugLog.errorLine(e.toString())
                        null
                    }
                } ?: content
            }
        } else if (type == MessageType.PUSH_JUMP.value || type == MessageType.PUSH_JUMP_PIC.value) {
            val content = IMPushJumpContentExt()
            if (contentExt == null) {
                contentExt = this.content.let {
                    try {
                        CommonUtils.getGson().fromJson<IMPushJumpContentExt>(it, IMPushJumpContentExt::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg) DebugLog.errorLine(e.toString())
                        null
                    }
                } ?: content
            }
        } else if (type == MessageType.LIGHT_GREET.value) {
            val content = IMLightGreetContentExt()
            if (contentExt == null) {
                contentExt = this.content.let {
                    try {
                        CommonUtils.getGson().fromJson<IMLightGreetContentExt>(it, IMLightGreetContentExt::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg) DebugLog.errorLine(e.toString())
                        null
                    }
                } ?: content
            }
        } else if (type == MessageType.H5_ACTIVITY.value) {
            val content = IMH5ActivityShareContentExt()
            if (contentExt == null) {
                contentExt = this.content.let {
                    try {
                        CommonUtils.getGson().fromJson<IMH5ActivityShareContentExt>(it, IMH5ActivityShareContentExt::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg) DebugLog.errorLine(e.toString())
                        null
                    }
                } ?: content
            }
        } else if (type == MessageType.GUARDIAN_INVITE.value) {
            val content = IMGuardianInviteContentExt()
            if (contentExt == null) {
                contentExt = this.content.let {
                    try {
                        CommonUtils.getGson().fromJson<IMGuardianInviteContentExt>(it, IMGuardianInviteContentExt::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg) DebugLog.errorLine(e.toString())
                        null
                    }
                } ?: content
            }
        } else if (type == MessageType.INFO_CARD.value) {
            val content = IMSendContent()
            if (contentExt == null) {
                contentExt = this.content.let {
                    try {
                        CommonUtils.getGson().fromJson<IMSendContent>(it, IMSendContent::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg) DebugLog.errorLine(e.toString())
                        null
                    }
                } ?: content
            }
        }
    }


    /**
     * Returns contentExt cast to T, running parseContent first if it is still null. T must match
     * the class parseContent picks for the current type, and a mismatch throws ClassCastException.
     * A type that parseContent does not handle leaves contentExt null.
     */
    inline fun <reified T> getContentExt2(): T {
        if (contentExt == null) {
            parseContent()
        }
        return contentExt as T
    }

    /**
     * Builds the short preview text for a message. Media and call types get fixed bracketed
     * labels, and gift and push-style types pull names or titles from getContent. Some
     * direction-dependent types return an empty string for the side the label does not apply to.
     * It suspends only through the timeout in the default branch.
     */
    suspend fun getDescriptor(): CharSequence? {
        return when {
            type == MessageType.IMAGE.value -> "[图片]"
            type == MessageType.EMOTION.value -> "[表情]"
            type == MessageType.VOICE.value || type == MessageType.LUCKY_BALL_VOICE.value -> "[语音]"
            type == MessageType.LINK.value -> "[语音通话]"
            type == MessageType.RED_PACKET.value -> if (isSentByMe()) "[已发出搭讪]" else "[对方发来搭讪]"
            type == MessageType.GIFT.value || type == MessageType.LUCK_GIFT.value -> {
                // The gift name comes from the cached IMMessageContent, not from contentExt, so
                // this works whether or not parseContent has run.
                val gift = getContent().giftContent
                if (isSentByMe()) {
                    "送出了[${gift.giftName}]"
                } else {
                    "给你发来了[${gift.giftName}]"
                }
            }
            type == MessageType.VIDEO_LINK.value -> "[视频通话]"
            type == MessageType.TEASE_GIFT.value -> {
                val str = if (isSentByMe()) {
                    "[已送出搭讪礼物] "
                } else {
                    "[对方发来搭讪礼物] "
                }
                // Appends the fixed text carrying an IconImageSpan; SPAN_EXCLUSIVE_EXCLUSIVE keeps
                // text later inserted at either edge outside the span.
                SpannableStringBuilder(str).append("搭讪礼物", IconImageSpan(
                        AppContextHolder.getContext(), when (financialFlag) {
                    0 -> R.mipmap.icon_tease_gift_unread
                    1 -> R.mipmap.icon_tease_gift_read
                    else -> R.mipmap.icon_tease_gift_unreply
                }
                ).apply {
                    // The drawable is sized to a 17dp square, converted to pixels through
                    // CommonUtils.dpToPx.
                    drawable.setBounds(0, 0, CommonUtils.dpToPx(17), CommonUtils.dpToPx(17))
                }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The title is read from the decoded IMMessageContent and shown as it is, with no
            // bracketed label; push-jump below works the same way.
            type == MessageType.H5_ACTIVITY.value -> getContent().h5ActivityShareContent.title
            type == MessageType.PUSH_JUMP.value || type == MessageType.PUSH_JUMP_PIC.value -> getContent().pushJumpContent.title
            // Returns an empty string, not null, when the current user sent the invite; BOX_ASK
            // below does the same.
            type == MessageType.GUARDIAN_INVITE.value -> if (!isSentByMe()) "[对方邀请你成为ta的守护天使]" else ""
            type == MessageType.BOX_SEND.value -> if (isSentByMe()) "送出了[惊喜盲盒]" else "收到了[惊喜盲盒]"
            type == MessageType.BOX_OPEN.value -> if (isSentByMe()) "你送出的[惊喜盲盒]已被开启" else "你收到的[惊喜盲盒]已开启"
            type == MessageType.BOX_ASK.value -> {
                if (!isSentByMe()) {
                    "对方的[惊喜盲盒]心愿等待您的回应"
                } else ""
            }
            else -> {
                // Covers all remaining types, TEXT included. When descriptorContent is blank
                // (empty or whitespace only), the plain text_content is returned; otherwise the
                // descriptor is returned with its highlights applied.
                val content = getContent()
                if (content.descriptorContent.isBlank()) {
                    content.text_content.content
                } else {
                    // withTimeout cancels the highlighting after 300 ms and throws
                    // TimeoutCancellationException, which is not caught here and reaches the
                    // caller of getDescriptor.
                    withTimeout(300) {
                        HighlightTextUtils.applyHighlights(content.descriptorContent, content.descriptorHighlight)
                    }
                }
            }
        }
    }

    /**
     * Compares the 16 constructor properties one by one and ignores the cached contentExt and
     * memContent. Two beans with the same data are therefore equal whether or not either has been
     * parsed. The javaClass check makes an instance of any subclass unequal to this class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IMMessageReceiveBean

        if (senderUserId != other.senderUserId) return false
        if (receiverUserId != other.receiverUserId) return false
        if (userId != other.userId) return false
        if (msgId != other.msgId) return false
        if (type != other.type) return false
        if (isSender != other.isSender) return false
        if (content != other.content) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (messageStatus != other.messageStatus) return false
        if (deleteFlag != other.deleteFlag) return false
        if (financialFlag != other.financialFlag) return false
        if (versionId != other.versionId) return false
        if (sortKey != other.sortKey) return false
        if (hasRead != other.hasRead) return false
        if (headerFlag != other.headerFlag) return false

        return true
    }

    /**
     * Folds the same fields as equals with the multiply-by-31 step: Int fields are added directly,
     * and Long, String and Boolean fields go through hashCode. Example: senderUserId 1 and
     * receiverUserId 2 give 1, then 31 * 1 + 2 = 33, before userId is folded in. Int overflow
     * wraps around without error.
     */
    override fun hashCode(): Int {
        var result = senderUserId
        result = 31 * result + receiverUserId
        result = 31 * result + userId
        result = 31 * result + msgId.hashCode()
        result = 31 * result + type
        result = 31 * result + isSender
        result = 31 * result + content.hashCode()
        result = 31 * result + createTime
        result = 31 * result + updateTime
        result = 31 * result + messageStatus
        result = 31 * result + deleteFlag
        result = 31 * result + financialFlag
        result = 31 * result + versionId.hashCode()
        result = 31 * result + sortKey.hashCode()
        result = 31 * result + hasRead
        result = 31 * result + headerFlag.hashCode()
        return result
    }

}
