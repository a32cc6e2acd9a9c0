package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.soulmatch.view_holder.IMOutgoingMessageViewHolder

/**
 * Pairs a message list view type with its holder class. The holder is built by reflection through
 * its public (View) constructor, on the outgoing or incoming item layout, then fills its content.
 */
class MessageHolderConfig(val type: Int, private val holder: Class<out IMMessageViewHolder>) {
    fun createViewHolder(parent: ViewGroup): IMMessageViewHolder {
        val layout = if (IMOutgoingMessageViewHolder::class.java.isAssignableFrom(holder)) {
            R.layout.message_list_outgoing
        } else {
            R.layout.message_list_incoming
        }
        val itemView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return holder.getConstructor(View::class.java).newInstance(itemView).apply {
            buildContent(content)
        }
    }
}
