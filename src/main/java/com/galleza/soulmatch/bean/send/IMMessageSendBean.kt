/*
 * Generic Gson-mapped message record whose content type the caller picks; its integer flag fields
 * are read through predicates that compare them to fixed codes.
 */
package com.galleza.soulmatch.bean.send

import com.galleza.soulmatch.bean.MessageType
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class IMMessageSendBean<T>(
    @SerializedName("owner_id") var senderUserId: Int = 0,
    @SerializedName("receive_id") var receiverUserId: Int = 0,
    @SerializedName("peer_id") var userId: Int = 0,
    @SerializedName("msgid") var msgId: Long = 0L,
    @SerializedName("type") var type: Int = 0,
    @SerializedName("is_sender") var isSender:Int = 0,
    var content: T?,
    @SerializedName("create_time") var createTime: Int = 0,
    @SerializedName("update_time") var updateTime: Int = 0,
    var messageStatus: Int = 0,
    @SerializedName("delete_flag") var deleteFlag: Int = 0,// 0 正常 1已删除 2 已查封
    @SerializedName("finan_flag") var financialFlag: Int = 0,
    @SerializedName("version_id") var versionId: Long = 0,
    @SerializedName("sort_key") var sortKey: Long = 0,
    @SerializedName("has_read") var hasRead: Int = 0,
    var headerFlag:Boolean = false
) : ProguardKeep{
    /**
     * Each predicate below tests one exact code, so any other value, such as 2 for hasRead, gives
     * false.
     */
    fun hasRead() = hasRead == 1
    fun isSender_2() = isSender == 1
    fun isDel() = deleteFlag == 1
    fun isIllegal() = deleteFlag == 2
    /**
     * Compares type with the value of MessageType.IMAGE, so only that one type counts as an image.
     */
    fun isImage() = MessageType.IMAGE.value == type
}
