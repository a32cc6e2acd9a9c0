/*
 * Describes one conversation entry as Gson maps it from JSON, nesting the last message and the
 * contact's UserModel. Every constructor parameter has a default, so Kotlin also emits a
 * no-argument constructor, and fields missing from the JSON keep their empty or zero defaults. The
 * properties are var, so callers can update counts or status in place.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

data class ConversationBean(
    @SerializedName("msg_from")
    var msgFrom: String = "",
    @SerializedName("peer_id")
    var userId: Int = 0,
    @SerializedName("last_msg_id")
    var lastMsgId: Long = 0,
    @SerializedName("unread_count")
    var unreadCount: Int = 0,
    @SerializedName("version_id")
    var versionId: Long = 0,
    @SerializedName("update_time")
    var updateTime: Int = 0,
    @SerializedName("sort_key")
    var sortKey: Long = 0,
    @SerializedName("last_msg")
    var lastMsg: IMMessageReceiveBean = IMMessageReceiveBean(),
    @SerializedName("contact_type")
    var contactType: Int = 0,
    @SerializedName("del_status")
    var delStatus: Int = 0,
    @SerializedName("contact_user")
    var contactUser: UserModel = UserModel(),
    @SerializedName("stick")
    var stick: Int = 0,
    @SerializedName("active_chatup")
    var favor: Int = 0,
    @SerializedName("online_status")
    var onlineStatus: Int = 0,
    @SerializedName("same_province")
    var sameProvince: Int = 0,
    @SerializedName("intimacy_value")
    var intimacyValue: Float = 0f,
    @SerializedName("intimacy_value_text")
    var intimacyValueText: String = ""
) : ProguardKeep {
    /**
     * Only a value of exactly 1 counts as deleted, so 0 or any other value gives false.
     */
    fun isDeleted(): Boolean =
        delStatus == 1

    /**
     * favor comes from the active_chatup key, and only 1 gives true.
     */
    fun isFavor(): Boolean =
        favor == 1
}
