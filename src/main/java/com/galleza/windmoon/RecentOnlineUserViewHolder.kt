/*
 * Binds one RecentOnlineData row: avatar and frame, nickname, intimacy text, same-province icon,
 * online state and a chat button. Tapping the chat button opens IMMessageListActivity for that
 * user, marks the item as clicked and sends tracking. Tapping anywhere on the row calls
 * performClick on the chat button, so both paths share one code path. The clicked flag is stored
 * on the data item, not on the holder, so a recycled holder shows the right button style for each
 * row.
 */
package com.galleza.windmoon

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.IMMessageListActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.soulmatch.track.IntimacyOnlineListChatClickTrack
import com.quavatro.ingkee.common.plugin.model.UserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RecentOnlineUserViewHolder(val activity: Activity, itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        // Kotlin runs init blocks and property initializers in declaration order, so this enter
        // and the exit in the later init block bracket all the findViewById lookups.
        MethodTracer.enter(9778)
    }

    private val resources: Resources = itemView.resources
    private val avatarView = itemView.findViewById<FramedAvatarViewOpt>(R.id.recentOnlineUserAvatar)
    private val nickView = itemView.findViewById<AppCompatTextView>(R.id.recentOnlineUserNick)
    private val intimacyView = itemView.findViewById<AppCompatTextView>(R.id.recentOnlineUserIntimacy)
    private val sameProvinceView = itemView.findViewById<ImageView>(R.id.recentOnlineUserSameProvinceView)
    private val recentOnlineTimeView = itemView.findViewById<AppCompatTextView>(R.id.recentOnlineUserMsg)
    private val activeView = itemView.findViewById<AppCompatTextView>(R.id.recentOnlineUserActive)
    private val activeBeforeView = itemView.findViewById<TextView>(R.id.recentOnlineUserActiveBefore)
    /**
     * Public so that both nested listeners can restyle or click it through the holder.
     */
    val chatButton: Button = itemView.findViewById(R.id.btnChat)

    init {
        MethodTracer.exit(9778)
    }

    fun bind(data: RecentOnlineData, i: Int) {
        MethodTracer.enter(9774)
        val bean = data.user
        val user = bean.user
        avatarView.setAvatar(user.portrait, user.gender)
        avatarView.setFrame(user.dyFrameUrl, user.stFrameUrl)

        nickView.text = ViewHolderHelpers.handleMessage(user.nick, 8)
        nickView.setUserNameColor(user.isVip())
        // The icon is shown only when sameProvince is exactly 1.
        sameProvinceView.visibility = if (bean.sameProvince == 1) View.VISIBLE else View.GONE
        intimacyView.text = "\u4eb2\u5bc6\u5ea6" + bean.intimacyValue
        recentOnlineTimeView.text = bean.onlineBefore
        // isOnline 2 shows activeView and leaves activeBeforeView visible with empty text. A value
        // of 1 shows only the fixed text in activeBeforeView, and 0 hides both views.
        activeView.visibility = if (2 == bean.isOnline) View.VISIBLE else View.GONE
        activeBeforeView.text = if (bean.isOnline == 1) "\u521a\u521a\u6d3b\u8dc3" else ""
        activeBeforeView.visibility = if (bean.isOnline == 0) View.GONE else View.VISIBLE
        // Taken from data.clicked on every bind, so a recycled holder drops the previous row's
        // chatted style.
        chatButton.setBackgroundResource(if (data.clicked) R.drawable.bg_recent_online_btn_chated else R.drawable.recent_online_button_bg)
        chatButton.K0()
        // New listeners are built on each bind so they capture this row's data and user rather
        // than a previous row's.
        chatButton.setOnClickListener(ChatButtonClickListener(this, data, user))
        itemView.K0()
        itemView.setOnClickListener(ItemClickListener(this))
        MethodTracer.exit(9774)
    }

    class ChatButtonClickListener(private val holder: RecentOnlineUserViewHolder, private val item: RecentOnlineData, private val user: UserModel) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTracer.enter(9438)
            // A throttled click returns before any coroutine is launched.
            if (view.shouldThrottle()) {
                MethodTracer.exit(9438)
                return
            }
            // Runs on the Main dispatcher because it changes the button background and starts an
            // activity. clicked is set before the restyle so a later bind keeps the chatted style.
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(9760)
                item.clicked = true
                IMMessageListActivity.Starter(holder.activity, user.id, fromTag = "recentOnlineList").start()
                holder.chatButton.setBackgroundResource(R.drawable.bg_recent_online_btn_chated)
                IntimacyOnlineListChatClickTrack(user.id.toString()).send()
                PushTaskIdHelper.IntimacyOnlineChatTracker.startTracking(user.id, 0)
                MethodTracer.exit(9760)
            }.`K0$XI`(view)
            MethodTracer.exit(9438)
        }
    }

    class ItemClickListener(private val holder: RecentOnlineUserViewHolder) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTracer.enter(9419)
            if (view.shouldThrottle()) {
                MethodTracer.exit(9419)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(9309)
                // Goes through the chat button's own listener, so row taps are throttled on the
                // button view and tracked exactly like direct button taps.
                holder.chatButton.performClick()
                MethodTracer.exit(9309)
            }.`K0$XI`(view)
            MethodTracer.exit(9419)
        }
    }
}
