/*
 * Binds one family group chat row in the conversation list. It parses the conversation entity's
 * stored JSON off the main thread, then fills the avatar, name, unread badge, last-message preview
 * and time on the main thread. The parsing and the view updates run in two nested coroutines
 * started through fragmentHelper. The fragment is checked between the two steps, so views are not
 * touched after the fragment has lost its view. Tapping the row opens the family chat and, when
 * there are unread messages, marks them read.
 */
package com.galleza.windmoon

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galleza.soulmatch.FamilyGroupChatActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.FamilyConversationBean
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.cynorex.message.entity.ConversationEntity
import com.quavatro.ingkee.mechanism.config.InkeConfig
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 会话列表item加载
 */
class ConversationViewHolder(fragment: Fragment, itemView: View) : FragmentViewHolder(fragment, itemView) {

    fun bindConversation(formatter: ConversationDateFormatter, conversationEntity: ConversationEntity) {
        // Both JSON payloads are parsed on the Default dispatcher to keep Gson work off the main
        // thread; views are touched only inside the inner Main launch.
        fragmentHelper.launch(Dispatchers.Default) {
            // A malformed rawString gives null instead of throwing, and a null bean skips the
            // avatar, name and click setup; the error is logged only in debug packages.
            val bean = try {
                AppUtils.gson.fromJson(conversationEntity.rawString, FamilyConversationBean::class.java)
            } catch (e: Exception) {
                if (InkeConfig.isDebugPkg) Logger.errorLine(e.toString())
                null
            }
            val groupChatBean = try {
                // A null lastMsgRowString is replaced by an empty string before parsing; a parse
                // exception gives null, which leaves the preview and date views as they were.
                AppUtils.gson.fromJson(conversationEntity.lastMsgRowString ?: "", GroupChatBean::class.java)
            } catch (e: Exception) {
                if (InkeConfig.isDebugPkg) Logger.errorLine(e.toString())
                null
            }
            // The fragment can detach or drop its view while parsing runs, so binding stops here
            // rather than writing to views that are no longer shown.
            if (fragment.isDetached) return@launch
            if (fragment.view == null) return@launch
            fragmentHelper.launch(Dispatchers.Main) {
                if (bean != null) {
                    bean.familyInfo?.let { familyInfo ->
                        itemView.findViewById<FramedAvatarViewOpt>(R.id.chatListAvatar).setAvatar(familyInfo.portrait, 0)
                        itemView.findViewById<TextView>(R.id.chatListName).text = familyInfo.name
                        installAccessibilityClick(itemView)
                        itemView.setOnClickListener { view ->
                            if (ClickThrottle.shouldThrottle(view)) return@setOnClickListener
                            // The chat is opened first, and read marking follows only when the
                            // entity reports unread messages; a GlobalScope launch is not
                            // cancelled with the fragment.
                            GlobalScope.launch(Dispatchers.Main) {
                                FamilyGroupChatActivity.launchIfAllowed(context, familyInfo.fid)
                                if (conversationEntity.unread > 0) {
                                    markFamilyRead()
                                }
                            }.attachNodeHost(view)
                        }
                    }
                }
                // With no parsed bean the count is 0, so the badge is hidden; INVISIBLE keeps its
                // layout space, unlike the GONE used for the date.
                val unreadCount = bean?.unreadCount ?: 0
                itemView.findViewById<TextView>(R.id.chatListUnread).visibility = if (unreadCount > 0) View.VISIBLE else View.INVISIBLE
                if (unreadCount > 0) {
                    val strCount = unreadCount.toString()
                    // A count of three or more digits shows as an ellipsis: 99 shows as "99", and
                    // 100 shows as "...".
                    itemView.findViewById<TextView>(R.id.chatListUnread).text = if (strCount.length >= 3) "..." else strCount
                }
                if (groupChatBean != null) {
                    itemView.findViewById<TextView>(R.id.chatListContent).text = groupChatBean.getDescriptor()
                    val time = groupChatBean.createTime
                    // A non-positive createTime carries no usable time, so the date view is
                    // removed from the layout.
                    if (time <= 0L) itemView.findViewById<TextView>(R.id.chatListDate).visibility = View.GONE
                    else {
                        itemView.findViewById<TextView>(R.id.chatListDate).visibility = View.VISIBLE
                        // 10位及以下视为秒级时间戳
                        val t = if (time.toString().let { it.length <= 10 }) time * 1000L else time.toLong()
                        itemView.findViewById<TextView>(R.id.chatListDate).text = formatter.formatDate(Date(t))
                    }
                }
            }
        }
    }
}
