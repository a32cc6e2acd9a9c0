package com.galleza.soulmatch

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView

/** One row of a guard list (item_guard_user): the user's avatar, nick and guarded days. */
class GuardUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val avatar: SimpleDraweeView = itemView.findViewById(R.id.avatar)
    val nick_name: TextView = itemView.findViewById(R.id.nick_name)
    val guard_days: TextView = itemView.findViewById(R.id.guard_days)
}
