/*
 * Builds IMMessageViewHolders of one class by reflection. Positive view types get the outgoing
 * layout and all others the incoming one, and the holder's content is built before it is returned.
 */
package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view_holder.IMMessageViewHolder

class IMMessageViewHolderFactory(
    private val viewType: Int,
    private val holder: Class<out IMMessageViewHolder>
) {
    init {
        TraceServiceImpl.enter(17567)
        TraceServiceImpl.exit(17567)
    }

    fun createViewHolder(parent: ViewGroup): IMMessageViewHolder {
        TraceServiceImpl.enter(17564)
        // For example, viewType 1 gives message_list_outgoing, while 0 or -1 gives
        // message_list_incoming.
        val layoutId = if (viewType > 0) R.layout.message_list_outgoing else R.layout.message_list_incoming
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        // getConstructor finds only a public constructor taking a single View, and otherwise
        // throws NoSuchMethodException.
        val constructor = holder.getConstructor(View::class.java)
        constructor.isAccessible = true
        val viewHolder = constructor.newInstance(view)
        viewHolder.buildContent(viewHolder.content)
        TraceServiceImpl.exit(17564)
        return viewHolder
    }

}
