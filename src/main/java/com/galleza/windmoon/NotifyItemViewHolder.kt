/*
 * RecyclerView holder base for timeline notification rows; subclasses fill the item view from a
 * TimelineNotifyBean.
 */
package com.galleza.windmoon

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.bean.TimelineNotifyBean

internal abstract class NotifyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindNotify(bean: TimelineNotifyBean)
}
