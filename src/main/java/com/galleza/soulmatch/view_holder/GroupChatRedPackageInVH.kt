/*
 * Renders an incoming red-package chat message. bindContent inflates the package layout into the
 * content frame and keeps the result in rootView. bind then sets the text, status label, dimming
 * and icon from message.content_2.redPackContent and sends clicks to InClickListener, and the
 * shared groupChatSendStatus view follows the status label's visibility.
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

class GroupChatRedPackageInVH(itemView: View) : GroupChatInComingViewHolder(itemView) {
    private val content = itemView.findViewById<TextView>(R.id.redPackageContent)
    private val status = itemView.findViewById<TextView>(R.id.redPackageStatus)
    private val img = itemView.findViewById<ImageView>(R.id.redPackageImg)
    /**
     * Null until bindContent runs, and View.inflate with a root returns that root, so this is the
     * content frame itself, which bind dims through a safe call.
     */
    private var rootView: View? = null
    
    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean) -> Unit>) {
        super.bind(message, actions)
        itemView.installAccessibilityClick()
        itemView.setOnClickListener(InClickListener(actions, message))
        val redPackContent = message.content_2.redPackContent
        content.text = redPackContent.content.handleMessage(9)
        // A non-blank statusContent alone also enters this branch, and if none of the checks below
        // match, the label is visible with empty text.
        if (redPackContent.statusContent.isNotBlank() || redPackContent.hasGet()) {
            itemView.findViewById<TextView>(R.id.groupChatSendStatus).visibility = View.VISIBLE
            status.visibility = View.VISIBLE
            // Checks run in order, so a package that is both emptied and taken by this user shows
            // the emptied label rather than the received one.
            status.text = when {
                redPackContent.isEmpty() -> "已被领完"
                redPackContent.hasGet() -> "已领取"
                redPackContent.isPastDue() -> "已过期"
                else -> ""
            }
            rootView?.alpha = 0.5F
            
        } else {
            // Resetting visibility and alpha here keeps a reused holder from carrying over the
            // previous message's dimmed state.
            itemView.findViewById<TextView>(R.id.groupChatSendStatus).visibility = View.GONE
            status.visibility = View.GONE
            rootView?.alpha = 1F
        }
        img.setImageResource(if (redPackContent.hasGet() || redPackContent.isEmpty()) R.mipmap.ic_red_package_open else R.mipmap.ic_red_package_unopen)
    }
    
    override fun bindContent(content: FrameLayout) {
        rootView = View.inflate(itemView.context, R.layout.include_group_chat_red_package, content)
        (content.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(marginStart, 20.dpToPx(), marginEnd, bottomMargin)
        }
    }
}
