/*
 * Binds one conversation of the intimacy list to its row and handles the row's taps. The click and
 * long-press listeners are set once in init and read the conversation field when the event
 * happens, so each rebind by the adapter changes what a later tap acts on. bind fills every view
 * directly, except the message preview, which is set in a coroutine launched on the main
 * dispatcher in viewScope.
 */
package com.galleza.windmoon

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.IMMessageListActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.ConversationBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

/**
 * A row of the intimacy list: the contact, the last message and its time, the unread count, the
 * intimacy and whether the contact is online. A tap opens the chat, a long press the row's menu.
 */
class IntimacyConversationHolder(
    fragment: Fragment,
    itemView: View,
    longClickListener: (ConversationBean?, Int) -> Unit
) : FragmentScopedViewHolder(fragment, itemView) {

    /**
     * Null until the first bind. A tap before then does nothing, but a long press still calls the
     * listener with null.
     */
    private var conversation: ConversationBean? = null
    private val avatarView = itemView.findViewById<SimpleDraweeView>(R.id.intimacyListAvatar)
    private val nameView = itemView.findViewById<TextView>(R.id.intimacyListName)
    private val dateView = itemView.findViewById<TextView>(R.id.intimacyListDate)
    private val contentView = itemView.findViewById<TextView>(R.id.intimacyListContent)
    private val unreadView = itemView.findViewById<TextView>(R.id.intimacyListUnread)
    private val intimacyView = itemView.findViewById<TextView>(R.id.intimacyListValue)
    private val onlineView = itemView.findViewById<TextView>(R.id.intimacyListOnline)

    init {
        itemView.setOnLongClickListener {
            // Returning true consumes the long press, so the click listener does not also fire for
            // it.
            longClickListener(conversation, adapterPosition)
            true
        }
        itemView.setOnClickListener { view ->
            if (ClickThrottle.shouldThrottle(view)) return@setOnClickListener
            val bean = conversation ?: return@setOnClickListener
            IMMessageListActivity.Launcher(view.context, bean.userId).start()
            // The chat is launched before anything is marked read, and markRead runs only when
            // there were unread messages.
            if (bean.unreadCount > 0) IntimacyMsgStrategy.markRead(bean.userId)
        }
    }

    fun bind(mode: ItemBindMode, bean: ConversationBean) {
        conversation = bean
        val user = bean.contactUser
        avatarView.avatar(user.portrait, user.gender, circle = true)
        nameView.text = user.nick
        intimacyView.text = bean.intimacyValueText
        // Only onlineStatus 1 shows the label; any other value hides it and frees its space.
        onlineView.visibility = if (bean.onlineStatus == 1) View.VISIBLE else View.GONE
        // INVISIBLE, unlike GONE, keeps the badge's space, so the row's layout does not shift when
        // the count drops to zero.
        unreadView.visibility = if (bean.unreadCount > 0) View.VISIBLE else View.INVISIBLE
        // The text is set even when the badge is hidden: 0 gives "0", 99 gives "99" and 150 gives
        // "...".
        unreadView.text = if (bean.unreadCount > 99) "..." else bean.unreadCount.toString()
        // Update times of up to 10 digits are in seconds.
        val time = bean.updateTime.toLong().let { if (it.toString().length <= 10) it * 1000 else it }
        // A 10-digit seconds value is multiplied by 1000, and a 13-digit millisecond value passes
        // unchanged. A time of 0 stays 0 and leaves the date empty.
        dateView.text = if (time > 0) ConversationDateFormatter.formatDate(Date(time)) else ""
        // The preview is set inside viewScope, which the base holder ties to the fragment, so it
        // appears after bind returns.
        viewScope.launch(Dispatchers.Main) {
            contentView.text = bean.lastMsg.getDescriptor()
        }
    }
}
