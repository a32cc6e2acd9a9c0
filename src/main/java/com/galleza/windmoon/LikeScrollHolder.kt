package com.galleza.windmoon

import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.VoiceCardRelationBean

/** One drifting item of a card's like scroll (item_like_scroll): the portrait of a user who liked it. */
class LikeScrollHolder(val itemView: View) {
    private val avatar: SimpleDraweeView = itemView.findViewById(R.id.likeScrollAvatar)

    fun bind(bean: VoiceCardRelationBean) {
        // Gson may leave the portrait null although the type says otherwise.
        @Suppress("USELESS_ELVIS")
        avatar.setImageURI(bean.user.portrait ?: "")
    }

    /** Puts back the alpha and translation that the drift animation changed. */
    fun resetTransform() {
        itemView.alpha = 1f
        itemView.translationX = 0f
        itemView.translationY = 0f
    }
}

/** A node of a ring of values; [next] is the node that follows. */
class CircleNode(val value: Int, var next: CircleNode?)
