/*
 * Looks up two child views once from itemView at construction. bind shows the like count as text
 * and loads the user's portrait URI into the avatar. resetTransform restores full opacity and zero
 * translation on the whole item view, undoing any offset or fade applied to it.
 */
package com.galleza.windmoon

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.VoiceCardRelationBean

class VoiceCardViewHolder(val itemView: View) {
    init {
        Trace.enter(5428)
    }

    private val avatarView: SimpleDraweeView = itemView.findViewById(R.id.like_scroll_avatar)
    private val likeNumView: TextView = itemView.findViewById(R.id.like_scroll_like_num)

    init {
        Trace.exit(5428)
    }

    fun bind(relationBean: VoiceCardRelationBean) {
        Trace.enter(5419)
        likeNumView.text = relationBean.cardLikeNum.toString()
        avatarView.setImageURI(relationBean.user.portrait)
        Trace.exit(5419)
    }

    fun resetTransform() {
        Trace.enter(5425)
        itemView.alpha = 1f
        itemView.translationX = 0f
        itemView.translationY = 0f
        Trace.exit(5425)
    }
}
