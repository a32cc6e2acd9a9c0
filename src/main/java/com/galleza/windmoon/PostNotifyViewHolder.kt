/*
 * Binds a timeline notification row with the nickname, avatar, post cover and formatted time, and
 * uses empty strings when user or post data is missing.
 */
package com.galleza.windmoon

import android.view.View
import com.galleza.soulmatch.bean.TimelineNotifyBean

internal class PostNotifyViewHolder(itemView: View) : BaseNotifyViewHolder(itemView) {

    override fun bindNotify(bean: TimelineNotifyBean) {
        notifyBean = bean
        nameView.text = trimSpecialChars(bean.userInfo?.nick ?: "")
        avatarView.setImageURI(bean.userInfo?.portrait ?: "")
        coverView.setImageURI(bean.postDetail?.post?.coverUrl ?: "")
        timeView.text = formatTime()
    }

}
