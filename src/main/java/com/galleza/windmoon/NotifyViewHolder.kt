/*
 * Fills one timeline notification row: the sender's nickname as a clickable span, the avatar, the
 * post cover, the formatted time and the shortened comment. The shared views and formatTime come
 * from NotifyBaseViewHolder, while this class adds only the comment view, which it looks up once
 * at construction.
 */
package com.galleza.windmoon

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.bean.TimelineNotifyBean

internal class NotifyViewHolder(itemView: View) : NotifyBaseViewHolder(itemView) {

    init {
        Tracer.enter(24087);
    }

    private val commentView: TextView = itemView.findViewById(R.id.timelineNotifyComment)

    init {
        Tracer.exit(24087);
    }

    override fun bindNotify(bean: TimelineNotifyBean) {
        Tracer.enter(24086);
        // The bean is stored on the holder before any view is filled.
        notifyBean = bean
        // A null nick becomes "" before trimming, and the item's context must be a BaseActivity or
        // the cast throws.
        this.nameView.text =
            bean.getNameSpannable((bean.userInfo?.nick ?: "").trimSpecialChars(),
                itemView.context as BaseActivity
            )
        // LinkMovementMethod makes the name's spans clickable, and the transparent highlight hides
        // the tap highlight.
        this.nameView.movementMethod = LinkMovementMethod.getInstance()
        this.nameView.highlightColor = Color.TRANSPARENT

        // A missing user or portrait loads an empty URI.
        this.avatarView.setImageURI(bean.userInfo?.portrait ?: "")
        // Without a post, the cover view is cleared.
        bean.postDetail?.post?.let {
            this.coverView.setImageURI(it.coverUrl)
        } ?: this.coverView.setImageURI("")
        this.timeView.text = formatTime()
        commentView.text = bean.getCommentLimit()
        Tracer.exit(24086);
    }
}
