/*
 * Rebuilds a header container from a fixed list of views, logging how many it adds.
 */
package com.galleza.windmoon

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder(view: ViewGroup, viewList: List<View>) : RecyclerView.ViewHolder(view) {

    private val container = view

    private val childViews: List<View> = viewList

    fun refreshHeaders() {
        DebugLog.log(LogMessages.formatLogMessage("HeaderView count ${childViews.size}"))
        // Clearing first keeps the views from being added twice, and they are added back in list
        // order.
        container.removeAllViews()
        for (v in childViews) {
            container.addView(v)
        }
    }
}
