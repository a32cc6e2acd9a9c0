/*
 * Shows timeline notifications in a RecyclerView, with a like, comment or footer row for each
 * entry. getItemViewType returns a layout resource id as the view type, so createNotifyHolder can
 * inflate that id directly and also use it to pick the holder class. Binding hands the entry at
 * that position to the holder's bindNotify. Callers fill the public data list, which every
 * position-based method reads.
 */
package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.TimelineNotifyBean

class TimelineNotifyAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    init {
        MethodTrace.enter(23170)
    }

    val data = ArrayList<TimelineNotifyBean>()

    init {
        MethodTrace.exit(23170)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(23169)
        // The cast holds because every holder built in createNotifyHolder is a
        // TimelineNotifyHolder.
        bindViewHolder(holder as TimelineNotifyHolder, position)
        MethodTrace.exit(23169)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(23163)
        val viewHolder = createNotifyHolder(parent, viewType)
        MethodTrace.exit(23163)
        return viewHolder
    }

    fun createNotifyHolder(parent: ViewGroup, viewType: Int): TimelineNotifyHolder {
        MethodTrace.enter(23162)
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Any view type other than the comment or like layout, including the footer layout, gets a
        // FooterNotifyHolder.
        val result = when (viewType) {
            R.layout.item_timeline_notify_comment -> CommentNotifyHolder(view)
            R.layout.item_timeline_notify_like -> LikeNotifyHolder(view)
            else -> FooterNotifyHolder(view)
        }
        MethodTrace.exit(23162)
        return result
    }

    override fun getItemViewType(position: Int): Int {
        MethodTrace.enter(23166)
        val bean = data[position]
        // An entry that is both a like and a comment shows as a like, because isLike is checked
        // first.
        val result =
            if (bean.isLike()) R.layout.item_timeline_notify_like
            else if (bean.isComment()) R.layout.item_timeline_notify_comment
            else R.layout.item_timeline_notify_footer
        MethodTrace.exit(23166)
        return result
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(23167)
        val count = data.size
        MethodTrace.exit(23167)
        return count
    }

    fun bindViewHolder(holder: TimelineNotifyHolder, position: Int) {
        MethodTrace.enter(23168)
        holder.bindNotify(data[position])
        MethodTrace.exit(23168)
    }
}
