/*
 * Gson response for one group-chat red pack: its content, the draw records under rec_list, a
 * description under rec_desc and extra comment strings. Being a data class, it compares and copies
 * by these four fields.
 */
package com.galleza.soulmatch.family.http

import com.galleza.soulmatch.bean.GroupChatRedPackContent
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiChatGroupRedPackInfoBean(
        @SerializedName("redpack_content")
        val redPackContent : GroupChatRedPackContent,
        @SerializedName("rec_list")
        val drawList: List<RedPackageDraw>,
        @SerializedName("rec_desc")
        val recDesc: String,
        @SerializedName("extra_comment")
        val extraComment : List<String>
    ) : ProguardKeep {
}
