/*
 * Holds one group chat message as Gson reads it, keeping the raw JSON payload as a string in
 * content and decoding it only when asked. Flag getters turn the integer columns into booleans,
 * and the type checks compare type with GroupChatMessageType values; canShowOut and getDescriptor
 * choose their behaviour by the same type. parsedContent decodes content again on every call, so
 * content_2, messageContent and getDescriptor each pay for a fresh parse. changeInfo overwrites a
 * bean in place from another one and marks it changed, and equals and hashCode cover the same
 * fields, so the two stay consistent.
 */
package com.galleza.soulmatch.bean

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.galleza.soulmatch.util.RawJsonAdapter
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ellipsizeWith
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.mechanism.config.InkeConfig

class GroupChatBean constructor(
        @SerializedName("msgid")
        var msgId: Long = 0,
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("is_sender")
        var isSender: Int = 0,
        content: String = "",
        @SerializedName("create_time")
        var createTime: Int = 0,
        @SerializedName("update_time")
        var updateTime: Int = 0,
        var messageStatus: Int = 0,
        @SerializedName("delete_flag")
        var deleteFlag: Int = 0,
        @SerializedName("has_read")
        var hasRead: Int = 1,
        @SerializedName("version_id")
        var versionId: Long = 0,
        var headerFlag: Boolean = false,

        receiverUser: UserModel = UserModel(),
        sendUser: UserModel = UserModel(),
        var isChange: Boolean = true
) : ProguardKeep {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this enter and
     * the exit in the second init block bracket the initializers of content, receiverUser and
     * sendUser.
     */
    init {
        MethodTrace.enter(13018);
    }

    @JsonAdapter(RawJsonAdapter::class)
    var content: String = content
        set(value) {
            MethodTrace.enter(13012);
            field = value
            MethodTrace.exit(13012);
    }

    /**
     * 接收者
     */
    @SerializedName("peer_user")
    var receiverUser: UserModel = receiverUser
        set(value) {
            MethodTrace.enter(13014);
            field = value
            MethodTrace.exit(13014);
        }

    /**
     * 发送者
     */
    @SerializedName("user")
    var sendUser: UserModel = sendUser
        set(value) {
            MethodTrace.enter(13016);
            field = value
            MethodTrace.exit(13016);
        }

    init {
        MethodTrace.exit(13018);
    }

    /**
     * Only the value 1 counts as sender; 0 or any other value gives false.
     */
    fun isSenderFlag(): Boolean = isSender == 1

    /**
     * hasRead defaults to 1 in the constructor, so a bean built without that value reads as
     * already read.
     */
    fun hasRead(): Boolean = hasRead == 1

    /**
     * deleteFlag 1 means deleted and 2 means illegal; any other value, including the default 0,
     * satisfies neither check.
     */
    fun isDel(): Boolean = deleteFlag == 1

    fun isIllegal(): Boolean = deleteFlag == 2

    fun senderId(): Int {
        return sendUser.id
    }

    fun receiverId(): Int {
        return receiverUser.id
    }

    /**
     * Each is-method compares type with a single GroupChatMessageType value and calls
     * MethodTrace.exit before it returns.
     */
    fun isImage(): Boolean {
        MethodTrace.enter(12005);
        val matches = GroupChatMessageType.IMAGE.value == type
        MethodTrace.exit(12005);
        return matches
    }

    fun isGift(): Boolean {
        MethodTrace.enter(12007);
        val matches = GroupChatMessageType.GIFT.value == type
        MethodTrace.exit(12007);
        return matches
    }

    fun isLuckGift(): Boolean {
        MethodTrace.enter(12010);
        val matches = GroupChatMessageType.LUCK_GIFT.value == type
        MethodTrace.exit(12010);
        return matches
    }

    fun isAnnounce(): Boolean {
        MethodTrace.enter(12012);
        val matches = GroupChatMessageType.ANNOUNCE.value == type
        MethodTrace.exit(12012);
        return matches
    }

    fun isTips(): Boolean {
        MethodTrace.enter(12015);
        val matches = GroupChatMessageType.TIPS.value == type
        MethodTrace.exit(12015);
        return matches
    }

    fun isRedPackTip(): Boolean {
        MethodTrace.enter(12017);
        val matches = GroupChatMessageType.RED_PACKAGE_TIP.value == type
        MethodTrace.exit(12017);
        return matches
    }


    /**
     * Returns false only for announce, tips and red-pack-tip messages; every other type, unknown
     * values included, gives true. RED_PACKAGE is a different value from RED_PACKAGE_TIP, so it
     * passes.
     */
    fun canShowOut():Boolean{
        MethodTrace.enter(13004);
        val result = type != GroupChatMessageType.ANNOUNCE.value
                && type != GroupChatMessageType.TIPS.value
                && type != GroupChatMessageType.RED_PACKAGE_TIP.value
        MethodTrace.exit(13004);
        return result
    }

    /** parsedContent() under the names the group chat view holders read it by. */
    val content_2: GroupChatContent get() = parsedContent()
    val messageContent: GroupChatContent get() = parsedContent()

    /**
     * Returns a new object on each call. Gson yields null for an empty content string and throws
     * on malformed JSON; both cases end in a default GroupChatContent, and the exception is logged
     * only in debug packages.
     */
    fun parsedContent(): GroupChatContent {
        MethodTrace.enter(13005);
        val result = try {
            AppUtils.gson.fromJson(content, GroupChatContent::class.java)
        } catch (e: Exception) {
            if (InkeConfig.isDebugPkg) AppLog.errorLine(e.toString())
            null
        }
                ?: GroupChatContent()
        MethodTrace.exit(13005);
        return result

    }

    /**
     * Builds a one-line preview in two steps: first a type marker or text taken from
     * parsedContent, then a prefix made from the sender's nick, shortened by ellipsizeWith(6). For
     * an IMAGE message whose nick is blank, the result is just "[图片]".
     */
    fun getDescriptor(): CharSequence {
        MethodTrace.enter(13007);
        val builder = SpannableStringBuilder()
        when (type) {
            GroupChatMessageType.IMAGE.value -> {
                builder.append("[图片]")
            }
            GroupChatMessageType.GIFT.value,
            GroupChatMessageType.LUCK_GIFT.value -> {
                builder.append("[礼物]")
            }
            GroupChatMessageType.RED_PACKAGE.value -> {
                // This is the only branch that adds a span: grey #999999 over the marker and the
                // red-pack text as they are appended.
                builder.append("[群组金币红包]${parsedContent().redPackContent.content}", ForegroundColorSpan(Color.parseColor("#999999")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            GroupChatMessageType.EMOTION.value -> {
                builder.append("[表情]")
            }
            GroupChatMessageType.H5_ACTIVITY.value -> {
                builder.append(parsedContent().h5ActivityShareContent.title)
            }
            else -> {
                // Plain text and every type not matched above, tips and announce included, read
                // textContent.
                builder.append(parsedContent().textContent.content)
            }
        }
        val nick = sendUser.nick
        if (!nick.isNullOrBlank()) {
            // The prefix is inserted at index 0 after the body is built, so the nick always comes
            // first; the full-width colon is part of the prefix.
            val newNick = nick.ellipsizeWith(6) + "："
            builder.insert(0, newNick)
        }
        MethodTrace.exit(13007);

        return builder
    }

    /**
     * Copies the other bean's values into this instance, so its object identity stays the same.
     * The two user models are shared by reference, not copied, and isChange is set to true
     * whatever the source's value is.
     */
    fun changeInfo(groupBean: GroupChatBean) {
        MethodTrace.enter(13008);
        isChange = true
        this.msgId = groupBean.msgId
        this.type = groupBean.type
        this.isSender = groupBean.isSender
        this.content = groupBean.content
        this.createTime = groupBean.createTime
        this.updateTime = groupBean.updateTime
        this.messageStatus = groupBean.messageStatus
        this.deleteFlag = groupBean.deleteFlag
        this.hasRead = groupBean.hasRead
        this.headerFlag = groupBean.headerFlag
        this.sendUser = groupBean.sendUser
        this.receiverUser = groupBean.receiverUser
        MethodTrace.exit(13008);
    }

    /**
     * Requires the exact same class, so an instance of a subclass is never equal. isChange takes
     * part, so two beans with the same message data are unequal if only one is flagged as changed.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(13010);

        if (this === other) {
            MethodTrace.exit(13010);

            return true
        }
        if (GroupChatBean::class.java != other?.javaClass) {
            MethodTrace.exit(13010);

            return false
        }

        other as GroupChatBean

        if (msgId != other.msgId) {
            MethodTrace.exit(13010);

            return false
        }
        if (type != other.type){
            MethodTrace.exit(13010);

            return false
        }
        if (isSender != other.isSender){
            MethodTrace.exit(13010);

            return false
        }
        if (content != other.content){
            MethodTrace.exit(13010);

            return false
        }
        if (createTime != other.createTime){
            MethodTrace.exit(13010);

            return false
        }
        if (updateTime != other.updateTime){
            MethodTrace.exit(13010);

            return false
        }
        if (messageStatus != other.messageStatus){
            MethodTrace.exit(13010);

            return false
        }
        if (deleteFlag != other.deleteFlag){
            MethodTrace.exit(13010);

            return false
        }
        if (hasRead != other.hasRead) {
            MethodTrace.exit(13010);

            return false
        }
        if (headerFlag != other.headerFlag) {
            MethodTrace.exit(13010);

            return false
        }
        if (receiverUser != other.receiverUser) {
            MethodTrace.exit(13010);

            return false
        }
        if (sendUser != other.sendUser) {
            MethodTrace.exit(13010);

            return false
        }
        if (isChange != other.isChange) {
            MethodTrace.exit(13010);

            return false
        }
        MethodTrace.exit(13010);

        return true
    }

    /**
     * Folds in the same fields that equals compares, so equal beans hash equally. For example,
     * msgId 5 gives 5, and type 2 then gives 31*5+2 = 157.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(13011);

        var result = msgId.hashCode()
        result = 31 * result + type
        result = 31 * result + isSender
        result = 31 * result + content.hashCode()
        result = 31 * result + createTime
        result = 31 * result + updateTime
        result = 31 * result + messageStatus
        result = 31 * result + deleteFlag
        result = 31 * result + hasRead
        result = 31 * result + headerFlag.hashCode()
        result = 31 * result + receiverUser.hashCode()
        result = 31 * result + sendUser.hashCode()
        result = 31 * result + isChange.hashCode()
        MethodTrace.exit(13011);
        return result
    }
}
