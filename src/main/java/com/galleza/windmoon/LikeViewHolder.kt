package com.galleza.windmoon

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.CardLikeBean
import java.util.Date

/**
 * One row of the liked list: who liked which voice card and when. A tap on the avatar gives the
 * user's id to [bind]'s click listener; a tap on the row gives the user's id and the card's id to
 * its event listener.
 */
class LikeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val avatar: SimpleDraweeView = itemView.findViewById(R.id.likeAvatar)
    private val name: TextView = itemView.findViewById(R.id.likeName)
    private val time: TextView = itemView.findViewById(R.id.likeTime)
    private val cover: SimpleDraweeView = itemView.findViewById(R.id.likeCover)

    fun bind(bean: CardLikeBean, itemClickListener: ((Int) -> Unit)?, itemEventListener: ((Int, Int) -> Unit)?) {
        avatar.setImageURI(bean.user.portrait)
        name.text = bean.user.nick
        // Seconds from the server, as the notices' times.
        time.text = TimeFormatter.formatDate(Date(if (bean.timestamp.toString().length <= 10) bean.timestamp * 1000 else bean.timestamp))
        cover.setImageURI(bean.cardPic)
        avatar.setOnClickListener { itemClickListener?.invoke(bean.user.id) }
        itemView.setOnClickListener { itemEventListener?.invoke(bean.user.id, bean.cardId) }
    }
}
