/*
 * Binds one outgoing group-chat message row. A subclass puts the message body into the inflated
 * content frame through bindContent, and bind fills in the send status, an optional tips line, an
 * optional date header and the sender's profile. Profile data arrives asynchronously through a
 * UserInfoCallback observer that is registered on lifeOwner. Tips highlighting runs in a coroutine
 * off the main thread and is posted back to the main thread. Taps go to callbacks in the actions
 * SparseArray: key 2 for the failed-status label and key 8 for the avatar.
 */
package com.galleza.soulmatch.view_holder

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.bean.MessageStatus
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.windmoon.TimeFormatter
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.HighlightSpanBuilder
import com.galleza.windmoon.UseCase
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.attachLifecycle
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.getAge
import com.galleza.windmoon.HighlightActions
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.parseBirthday
import com.galleza.windmoon.shouldThrottle
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * 我的消息
 */
abstract class GroupChatOutGoingViewHolder(itemView: View) : GroupChatInOutViewHolder(itemView) {
    /**
     * Clears lifeOwner's live data and cancels the previous tipsJob before registering a new
     * observer and job, so a reused holder does not keep the previous message's observer or tips
     * job.
     */
    override fun bind(message: GroupChatBean, actions: SparseArray<((GroupChatBean) -> Unit)>) {
        // Status is hidden first, and this method only makes it visible in the failure branch, so
        // the success text is set but stays hidden here unless super.bind changes it.
        status.visibility = View.GONE
        super.bind(message, actions)
        lifeOwner.clearLiveData()
        tipsJob?.cancel()
        lifeOwner.setLiveData(
            "user", UserRepository.getCurrent().observeUser(
                lifeOwner,
                UserInfoCallback(this, actions, message)
            )
        )
        // deleteFlag 5 is shown as a failed send as well
        if (message.messageStatus == MessageStatus.LOCAL_FAIL.ordinal || message.deleteFlag == 5) {
            status.visibility = View.VISIBLE
            status.text = "发送失败"
            status.setTextColor(Color.parseColor("#FF7171"))
            status.setCompoundDrawables(
                itemView.context.resources.getDrawable(R.drawable.message_send_failed_icon).apply {
                    // setCompoundDrawables draws with the drawable's own bounds, so without this
                    // 12dp square the icon would not be sized for display.
                    setBounds(0, 0, 12.dpToPx(), 12.dpToPx())
                },
                null,
                null,
                null
            )
            status.installAccessibilityClick()
            // A tap on the failed status runs the callback stored under key 2 with this message.
            status.setOnClickListener(MessageClickListener(actions, message))
        } else if (message.messageStatus == MessageStatus.NORMAL.ordinal) {
            status.text = "发送成功"
            status.setTextColor(Color.parseColor("#999999"))
            status.setCompoundDrawables(null, null, null, null)

        } else {
            // Any other status, such as one still in progress, clears both the text and the icon.
            status.text = ""
            status.setCompoundDrawables(null, null, null, null)
        }
        val content = message.content_2.tipsContent
        if (content.content.isBlank()) {
            tips.visibility = View.GONE
        } else {
            tips.visibility = View.VISIBLE
            tips.text = content.content
            // The plain text is set first so it shows at once. The job is stored so the next bind
            // can cancel it before it writes into a row that now shows another message.
            tipsJob = GlobalScope.launch(Dispatchers.Default) {
                // If highlighting takes longer than 300 ms, withTimeout cancels this coroutine and
                // tips keeps this message's plain text.
                val textContent = withTimeout(300) {
                    HighlightSpanBuilder.applyHighlights(
                        content.content,
                        content.highlights,
                        HighlightActions.getActionHandlers()
                    )
                }

                // View updates must run on the main thread, so the highlighted text is posted
                // there.
                launch(Dispatchers.Main) {
                    tips.text = textContent
                    tips.movementMethod = LinkMovementMethod.getInstance()
                }
            }.attachLifecycle(lifeOwner)
        }
        val headFlag = message.headerFlag
        if (headFlag) {
            date.visibility = View.VISIBLE
            val createTime = message.createTime
            // A value with more than 10 digits is treated as milliseconds and anything shorter as
            // seconds. For example, 1700000000 (10 digits) becomes 1700000000000 ms, while a
            // 13-digit value is used as it is.
            if (createTime.toString().length > 10) {
                date.text =
                    formatter.formatDate(Date(createTime.toLong()))
            } else {
                date.text =
                    formatter.formatDate(Date(createTime * 1000L))
            }
        } else {
            date.visibility = View.GONE
            date.text = ""
        }
    }

    private class MessageClickListener(
        private val actions: SparseArray<(GroupChatBean) -> Unit>,
        private val message: GroupChatBean
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Taps that come too close together are dropped.
            if (v.shouldThrottle()) return
            // If no callback is stored under key 2, the tap does nothing.
            GlobalScope.launch(Dispatchers.Main) { actions.get(2)?.invoke(message) }
                .attachNodeHost(v)
        }

    }

    /**
     * Sends the observed message item to the callback under key 8, reaching it through the
     * UserInfoCallback that installed this listener.
     */
    private class AvatarClickListener(private val callback: UserInfoCallback<*>) : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) { callback.actions.get(8)?.invoke(callback.item) }
                .attachNodeHost(v)
        }
    }

    /**
     * Observer that fills the holder's profile views each time the current user's data changes. It
     * also carries the actions and message so the avatar listener can use them.
     */
    private class UserInfoCallback<T : GroupChatOutGoingViewHolder>(
        private val holder: T,
        val actions: SparseArray<((GroupChatBean) -> Unit)>,
        val item: GroupChatBean
    ) : DataObserver<UserModelWrapper> {
        override fun onChanged(data: UserModelWrapper?) {
            bindUser(data as UserModelWrapper?)
        }

        private fun bindUser(results: UserModelWrapper?) {
            // A null wrapper or a null user leaves all profile views unchanged.
            results?.let { result ->
                result.user?.let { user ->
                    holder.nick.text = user.nick.ellipsizeWith()
                    holder.avatar.setAvatar(user.portrait, user.gender)
                    holder.avatar.setFrame(user.dyFrameUrl, user.stFrameUrl)
                    holder.avatar.installAccessibilityClick()
                    holder.avatar.setOnClickListener(AvatarClickListener(this))

                    holder.medal.visibility = if (user.authentication) View.VISIBLE else View.GONE
                    holder.vipMedal.visibility = if (user.isVip) View.VISIBLE else View.GONE
                    val birth = user.birth
                    holder.genderAndAge.text = when {
                        // A blank birth value or one shorter than 10 characters shows "18".
                        // Otherwise the age is computed from the parsed date.
                        birth.isBlank() || birth.length < 10 -> "18"
                        else -> parseBirthday(birth).getAge().toString()
                    }
                    // Only gender 1 gets the male background, and every other value gets the
                    // female one.
                    if (user.gender != 1) {
                        holder.genderAndAge.setBackgroundResource(R.mipmap.icon_group_chat_gender_female)
                    } else {
                        holder.genderAndAge.setBackgroundResource(R.mipmap.icon_group_chat_gender_male)
                    }
                    holder.isVip = user.isVip
                }
            }
        }
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the layout is
     * inflated here before the findViewById fields below look up their views. bindContent is
     * called before those fields and any subclass properties are set, so it must not use them.
     */
    init {
        (itemView as? ViewGroup)?.let { parent ->
            View.inflate(parent.context, R.layout.group_chat_outgoing, parent)
            val frameLayout = parent.findViewById<FrameLayout>(R.id.groupChatContent)
            bindContent(frameLayout)
        }
    }

    /**
     * If itemView is not a ViewGroup, nothing is inflated and these lookups run against the bare
     * view.
     */
    val chatContent: FrameLayout = itemView.findViewById(R.id.groupChatContent)
    private val tips = itemView.findViewById<TextView>(R.id.groupChatError)
    val status = itemView.findViewById<TextView>(R.id.groupChatStatus)
    private val nick = itemView.findViewById<TextView>(R.id.groupChatNick)
    private val date = itemView.findViewById<TextView>(R.id.groupChatDate)
    private val genderAndAge = itemView.findViewById<TextView>(R.id.groupChatGenderAndAge)
    private val medal = itemView.findViewById<ImageView>(R.id.groupChatAuthentication)
    private val vipMedal = itemView.findViewById<ImageView>(R.id.groupChatVipMedal)
    private val avatar = itemView.findViewById<FramedAvatarViewOpt>(R.id.groupChatAvatar)

    internal var isVip: Boolean = false
    private val formatter = TimeFormatter
    /**
     * Per-holder scope that owns both the user observer and the tips job.
     */
    internal val lifeOwner = UseCase.State(itemView)
    private var tipsJob: Job? = null

    /**
     * Called once, from init, with the groupChatContent frame that holds the message body.
     */
    abstract fun bindContent(content: FrameLayout)


}
