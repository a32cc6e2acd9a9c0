/*
 * Renders an outgoing red-package chat message in the same way as the incoming holder, with clicks
 * going to OutClickListener. Unlike that holder, groupChatSendStatus is hidden once in bindContent
 * but made visible again on every bind, and the open icon depends only on hasGet, not on isEmpty.
 */
package com.galleza.soulmatch.view_holder

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.handleMessage
import com.galleza.windmoon.installAccessibilityClick

internal class GroupChatRedPackageOutVH(itemView: View) : GroupChatOutGoingViewHolder(itemView) {
    private val content = itemView.findViewById<TextView>(R.id.redPackageContent)
    private val redPackageStatus = itemView.findViewById<TextView>(R.id.redPackageStatus)
    private val img = itemView.findViewById<ImageView>(R.id.redPackageImg)
    /**
     * Holds the content frame returned by View.inflate, and stays null before bindContent, which
     * the safe calls in bind tolerate.
     */
    private var rootView: View? = null
    
    
    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean) -> Unit>) {
        super.bind(message, actions)
        itemView.findViewById<TextView>(R.id.groupChatSendStatus).visibility = View.VISIBLE
        itemView.installAccessibilityClick()
        itemView.setOnClickListener(OutClickListener(actions, message))
        val redPackContent = message.content_2.redPackContent
        content.text = redPackContent.content.handleMessage(9)
        if (redPackContent.statusContent.isNotBlank() || redPackContent.hasGet()) {
            redPackageStatus.visibility = View.VISIBLE
            // The first match wins: with isEmpty and hasGet both true the emptied label shows, and
            // with statusContent set but no match the label is visible yet empty.
            redPackageStatus.text = when {
                redPackContent.isEmpty() -> "已被领完"
                redPackContent.hasGet() -> "已领取"
                redPackContent.isPastDue() -> "已过期"
                else -> ""
            }
            rootView?.alpha = 0.5F
        } else {
            redPackageStatus.visibility = View.GONE
            rootView?.alpha = 1F
        }
        img.setImageResource(if (redPackContent.hasGet()) R.mipmap.ic_red_package_open else R.mipmap.ic_red_package_unopen)
    }
    
    override fun bindContent(content: FrameLayout) {
        rootView = View.inflate(itemView.context, R.layout.include_group_chat_red_package, content)
        (content.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(marginStart, 20.dpToPx(), marginEnd, bottomMargin)
        }
        itemView.findViewById<TextView>(R.id.groupChatSendStatus).visibility = View.GONE
    }
}
