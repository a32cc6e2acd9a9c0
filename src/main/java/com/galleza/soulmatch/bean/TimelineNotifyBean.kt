/*
 * Holds one timeline notification decoded by Gson from snake_case keys; its numeric type marks it
 * as a like or a comment, and one shared bean with every field at its default serves as both the
 * empty bean and the list footer.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.base.BaseActivity
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

data class TimelineNotifyBean(
    val type: Int? = -1, //消息类型
    @SerializedName("post_detail")
    val postDetail: TimelinePost? = null, //被点赞或评论的post
    @SerializedName("current_comment")
    val currentComment: TimelineComment? = null, //评论的内容
    @SerializedName("notify_id")
    val notifyId: Int? = -1,  //当前消息的id
    @SerializedName("create_time")
    val createTime: Long? = -1,  //消息创建的时间
    @SerializedName("user_info")
    val userInfo: UserModel? = null, //触发通知的用户

): ProguardKeep {

    companion object {
        private val EMPTY = TimelineNotifyBean()

        fun getEmpty(): TimelineNotifyBean {
            return EMPTY
        }

        /** The end-of-list row: a bean that is neither a like nor a comment. */
        fun createLoadMoreFooter(): TimelineNotifyBean = EMPTY
    }

    fun isLike(): Boolean {
        // A null or -1 type falls outside both ranges, so the default bean counts as neither a
        // like nor a comment.
        return type in 0..2
    }

    fun isComment(): Boolean {
        return type in 3..5
    }

    fun getCommentLimit(): String {
        return currentComment?.content?.getContentLimit() ?: ""
    }

    fun getNameSpannable(pref: String, activity: BaseActivity): CharSequence{
        // Falls back to the bare prefix when there is no comment or no content.
        return currentComment?.content?.getName(pref, activity) ?: pref
    }

}
