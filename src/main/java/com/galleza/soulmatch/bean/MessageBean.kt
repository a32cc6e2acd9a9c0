/*
 * A chat message record whose snake_case JSON keys map onto Kotlin properties through Gson, with
 * most yes/no states stored as Int flags. The content field keeps the message payload as JSON
 * text. Callers get that payload as a typed IMMessageContent by calling messageContent(), which
 * parses it again on every call. getDescriptor turns the message type into a short preview text,
 * some of it spannable with inline icons. equals, hashCode and toString are written by hand and
 * cover every constructor property, including the local headerFlag.
 */
package com.galleza.soulmatch.bean

import android.text.SpannableStringBuilder
import android.text.Spanned
import com.galleza.soulmatch.R
import com.galleza.soulmatch.util.RawJsonAdapter
import com.galleza.windmoon.IconImageSpan
import com.galleza.windmoon.appContext
import com.galleza.windmoon.applyHighlights
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.gson
import com.galleza.windmoon.loge
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.config.InkeConfig
import kotlinx.coroutines.withTimeout

/**
 * Every property has a default, so Gson and callers can build an instance with any subset of
 * fields present.
 */
data class MessageBean(

        @SerializedName("owner_id")
        var senderUserId: Int = 0,//发送者
        @SerializedName("receive_id")
        var receiverUserId: Int = 0,//接收者
        @SerializedName("peer_id")
        var userId: Int = 0,
        @SerializedName("msgid")
        var msgId: Long = 0,
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("is_sender")
        var isSender: Int = 0,
        @JsonAdapter(RawJsonAdapter::class)
        var content: String = "", // 是JSON
        @SerializedName("create_time")
        var createTime: Int = 0,
        @SerializedName("update_time")
        var updateTime: Int = 0,
        var messageStatus: Int = 0,
        @SerializedName("delete_flag")
        var deleteFlag: Int = 0,
        @SerializedName("finan_flag")
        var financialFlag: Int = 0,
        @SerializedName("version_id")
        var versionId: Long = 0,
        @SerializedName("sort_key")
        var sortKey: Long = 0,
        //是否已读
        @SerializedName("has_read")
        var hasRead: Int = 0,

        var headerFlag: Boolean = false
) : ProguardKeep {
    /**
     * Only the exact value 1 counts as read, so 0 or any other number reads as unread.
     */
    fun hasRead(): Boolean {
        return 1 == hasRead
    }

    fun isSentByMe(): Boolean {
        return 1 == isSender
    }

    /**
     * deleteFlag carries two states in one Int: 1 means deleted and 2 means illegal. A message can
     * therefore never report both at once.
     */
    fun isDel(): Boolean {
        return 1 == deleteFlag
    }

    fun isIllegal(): Boolean {
        return 2 == deleteFlag
    }

    fun isImage(): Boolean {
        return MessageType.IMAGE.value == type
    }

    /**
     * The payload is parsed again on every call and the result is not cached. A parse exception is
     * logged only in debug packages and becomes null. Any null, whether from that exception or
     * from Gson itself, is replaced by a default IMMessageContent, so callers never receive null.
     */
    fun messageContent(): IMMessageContent = try {
        gson.fromJson(content, IMMessageContent::class.java)
    } catch (e: Exception) {
        if (InkeConfig.isDebugPkg) {
            loge(e.toString())
        }
        null
    } ?: IMMessageContent()

    /**
     * This is a suspend function only because the fallback branch runs applyHighlights inside
     * withTimeout. The first branch whose type value matches wins.
     */
    suspend fun getDescriptor(): CharSequence {
        return when (type) {
            MessageType.EMOTION.value -> "[表情]"
            MessageType.IMAGE.value -> "[图片]"
            MessageType.VOICE.value, MessageType.LUCKY_BALL_VOICE.value -> "[语音]"
            // For a gift named Rose, a message sent by me yields 送出了[Rose] and a received one
            // yields 给你发来了[Rose].
            MessageType.GIFT.value, MessageType.LUCK_GIFT.value -> messageContent().giftContent.giftName.let {
                "${if (isSentByMe()) "送出了[" else "给你发来了["}${it}]"
            }
            MessageType.LINK.value -> "[语音通话]"
            MessageType.RED_PACKET.value -> {
                val prefix = if (isSentByMe()) "[已送出搭讪红包]" else "[对方发来搭讪红包]"
                // The text 红包 is appended under an IconImageSpan, so an icon takes the place of
                // that text. EXCLUSIVE_EXCLUSIVE keeps text added at either edge from inheriting
                // the span.
                SpannableStringBuilder(prefix).append("红包", IconImageSpan(appContext(), R.mipmap.icon_red_packets), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            MessageType.VIDEO_LINK.value -> "[视频通话]"
            MessageType.TEASE_GIFT.value -> {
                val prefixSpannableString = SpannableStringBuilder(
                    if (isSentByMe()) {
                        "[已送出搭讪礼物] "
                    } else {
                        "[对方发来搭讪礼物] "
                    }
                )
                prefixSpannableString.append(
                    "搭讪礼物",
                    IconImageSpan(
                        appContext(), when (financialFlag) {
                            // A financialFlag of 0 selects the unread icon and 1 selects the read
                            // icon. Any other value, such as 2 or -1, falls to the unreply icon.
                            0 -> R.mipmap.icon_tease_gift_unread
                            1 -> R.mipmap.icon_tease_gift_read
                            else -> R.mipmap.icon_tease_gift_unreply
                        }
                    ).apply {
                        // Setting the bounds forces the icon to a 17dp square whatever its
                        // intrinsic size, so it lines up with the preview text.
                        drawable.setBounds(0, 0, 17.dpToPx(), 17.dpToPx())
                    },
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            MessageType.H5_ACTIVITY.value -> messageContent().h5ActivityShareContent.title
            MessageType.PUSH_JUMP.value, MessageType.PUSH_JUMP_PIC.value -> messageContent().pushJumpContent.title
            MessageType.GUARDIAN_INVITE.value -> if (isSentByMe()) {
                ""
            } else "[对方邀请你成为ta的守护天使]"
            else -> {
                // A blank descriptorContent falls back to the plain text content. Otherwise
                // highlighting gets 300 ms, and if it runs longer withTimeout throws
                // TimeoutCancellationException, which leaves getDescriptor uncaught.
                messageContent().run { if (descriptorContent.isBlank()) text_content.content else withTimeout(300) { applyHighlights(descriptorContent, descriptorHighlight) } }
            }
        }
    }



    /**
     * A null or an object of any other class returns false before any field is read. The fields
     * are compared in the same set that hashCode mixes, so equal messages always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other)
                true
            else if (MessageBean::class.java != other?.javaClass)
                false
            else (other as MessageBean).let {
                when {
                    senderUserId != it.senderUserId -> false
                    receiverUserId != it.receiverUserId -> false
                    userId != it.userId -> false
                    msgId != it.msgId -> false
                    type != it.type -> false
                    isSender != it.isSender -> false
                    content != it.content -> false
                    createTime != it.createTime -> false
                    updateTime != it.updateTime -> false
                    messageStatus != it.messageStatus -> false
                    deleteFlag != it.deleteFlag -> false
                    financialFlag != it.financialFlag -> false
                    versionId != it.versionId -> false
                    sortKey != it.sortKey -> false
                    hasRead != it.hasRead -> false
                    headerFlag != it.headerFlag -> false
                    else -> true
                }
            }
    }

    /**
     * Each field is folded in as 31 * result + field. Int overflow wraps silently, which does no
     * harm to a hash.
     */
    override fun hashCode(): Int = run {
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
        result
    }

    /**
     * The full raw JSON content is embedded, so the output grows with the payload size.
     */
    override fun toString(): String = run {
        "MessageBean(senderUserId=$senderUserId, receiverUserId=$receiverUserId, userId=$userId, msgId=$msgId, type=$type, isSender=$isSender, content=$content, createTime=$createTime, " +
                "updateTime=$updateTime, messageStatus=$messageStatus, deleteFlag=$deleteFlag, financialFlag=$financialFlag, versionId=$versionId, sortKey=$sortKey, hasRead=$hasRead, " +
                "headerFlag=$headerFlag)"
    }

}
