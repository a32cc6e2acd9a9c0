/*
 * Supplies RollScreenLayout with two kinds of row, chosen by MatchRollItem.type. createView builds
 * the view for a type, getItemType reports that same type, and bindView fills the view by casting
 * it back to the class that createView made.
 */
package com.galleza.windmoon

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.view.LinkMatchItemView
import com.galleza.soulmatch.link.view.RollScreenLayout

class MatchRollAdapter : RollScreenLayout.RollScreenAdapter<MatchRollItem>() {
    // type 1 shows a match item, any other type shows the tip text
    override fun createView(vp: ViewGroup, data: MatchRollItem): View {
        return when (data.type) {
            1 -> LinkMatchItemView(vp.context).apply {
                gravity = Gravity.CENTER
            }
            else -> TextView(vp.context).apply {
                setTextColor(context.resources.getColor(R.color.white))
                gravity = Gravity.CENTER
            }
        }
    }

    /**
     * Returning the raw type keeps createView and bindView in step; the casts in bindView hold
     * only if the holder's view was made by createView for that same type.
     */
    override fun getItemType(data: MatchRollItem): Int = data.type

    override fun bindView(data: MatchRollItem, holder: RollScreenLayout.ViewHolder) {
        when (data.type) {
            1 -> {
                // For type 1 with null data, nothing is bound.
                data.data?.let {
                    (holder.itemView as LinkMatchItemView).bindItem(it)
                }
            }
            else -> {
                (holder.itemView as TextView).text = holder.itemView.context.getString(R.string.girl_match_tip)
            }
        }
    }
}
