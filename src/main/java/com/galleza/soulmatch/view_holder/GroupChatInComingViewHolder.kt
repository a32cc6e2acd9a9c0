/*
 * Builds the shared layout for an incoming group-chat message. The constructor inflates a common
 * row layout into itemView, hands its content frame to the subclass through bindContent, then
 * caches the header views. bind fills in sender details, avatar click handlers, optional tips text
 * and an optional date header. Tips highlighting runs in a background coroutine kept in tipsJob.
 * Each bind clears lifeOwner's live data and cancels the previous job first, so a recycled holder
 * never gets an older message's highlighted text.
 */
package com.galleza.soulmatch.view_holder

import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.windmoon.ViewHolderHelpers
import com.galleza.windmoon.HighlightActions
import com.galleza.windmoon.TimeFormatter
import com.galleza.windmoon.BirthdayUtils
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.applyHighlights
import com.galleza.windmoon.UseCase
import com.galleza.windmoon.shouldThrottle
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

abstract class GroupChatInComingViewHolder(itemView: View) : GroupChatInOutViewHolder(itemView) {

    val chatContent: FrameLayout
    private val tips: TextView
    private val status: TextView
    private val nick: TextView
    private val date: TextView
    private val genderAndAge: TextView
    private val medal: ImageView
    private val vipMedal: ImageView
    private val avatar: FramedAvatarViewOpt
    private val formatter = TimeFormatter
    internal var isVip = false
    internal val lifeOwner: UseCase.State = UseCase.State(itemView)
    private var tipsJob: Job? = null

    init {
        (itemView as? ViewGroup)?.run {
            View.inflate(context, R.layout.group_chat_incoming, this)
            val contentContainer = findViewById<FrameLayout>(R.id.groupChatContent)
            bindContent(contentContainer)
        }
        chatContent = itemView.findViewById(R.id.groupChatContent)
        tips = itemView.findViewById(R.id.groupChatError)
        status = itemView.findViewById(R.id.groupChatStatus)
        nick = itemView.findViewById(R.id.groupChatNick)
        date = itemView.findViewById(R.id.groupChatDate)
        genderAndAge = itemView.findViewById(R.id.groupChatGenderAge)
        medal = itemView.findViewById(R.id.groupChatMedal)
        vipMedal = itemView.findViewById(R.id.groupChatVipMedal)
        avatar = itemView.findViewById(R.id.groupChatAvatar)
    }

    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean) -> Unit>) {
        super.bind(message, actions)

        // Both resets must come before any new work starts, otherwise a slow highlight from the
        // previous message could overwrite this message's tips.
        lifeOwner.clearLiveData()
        tipsJob?.cancel()

        message.sendUser.let { sender ->
            nick.text = ViewHolderHelpers.kM(sender.nick)
            avatar.setAvatar(sender.portrait, sender.gender)
            avatar.setFrame(sender.dyFrameUrl, sender.stFrameUrl)
            medal.visibility = if (sender.authentication == 1) View.VISIBLE else View.GONE
            vipMedal.visibility = if (sender.isVip()) View.VISIBLE else View.GONE
            // Birth strings shorter than 10 characters are not parsed and show age "18". A
            // 10-character value such as "1995-06-01" goes through parseBirthday.
            genderAndAge.text = if (sender.birth.isNotBlank() && sender.birth.length >= 10) {
                BirthdayUtils.getAge(BirthdayUtils.parseBirthday(sender.birth)).toString()
            } else {
                "18"
            }
            // Any gender value other than 1, including 0 or unknown codes, gets the female
            // background.
            if (sender.gender != 1) {
                genderAndAge.setBackgroundResource(R.mipmap.icon_group_chat_gender_female)
            } else {
                genderAndAge.setBackgroundResource(R.mipmap.icon_group_chat_gender_male)
            }
            // Kept in an internal field so other code in the module can read the sender's VIP
            // state after bind.
            isVip = sender.isVip()
            ViewClickHelpers.K0(avatar)
            avatar.setOnClickListener {
                // Rapid repeat taps are dropped here. The long-click handler below has no such
                // check and returns true, which consumes the event.
                if (it.shouldThrottle()) return@setOnClickListener
                ViewClickHelpers.`K0$XI`(GlobalScope.launch(Dispatchers.Main) {
                    // Actions are looked up by integer key, 1 for tap and 16 for long press. A
                    // missing key makes the call a no-op.
                    actions[1]?.invoke(message)
                }, it)
            }
            avatar.setOnLongClickListener {
                ViewClickHelpers.`K0$XI`(GlobalScope.launch(Dispatchers.Main) {
                    actions[16]?.invoke(message)
                }, it)
                true
            }
        }
        message.content_2.tipsContent.let { tipsContent ->
            if (tipsContent.content.isBlank()) {
                tips.visibility = View.GONE
            } else {
                // The plain text is shown right away, and the highlighted version replaces it
                // later if it finishes in time.
                tips.visibility = View.VISIBLE
                tips.text = tipsContent.content
                ViewClickHelpers.XI(GlobalScope.launch(Dispatchers.Default) {
                    // If highlighting runs past 300 ms, withTimeout throws, the Main update below
                    // never runs, and tips keep this message's plain text.
                    val highlightMessageState = withTimeout(300L) {
                        applyHighlights(
                                tipsContent.content,
                                tipsContent.highlights,
                                HighlightActions.getActionHandlers()
                        )
                    }

                    // This launch is a child of the outer job, so cancelling tipsJob on the next
                    // bind cancels this UI update too.
                    launch(Dispatchers.Main) {
                        tips.text = highlightMessageState
                        tips.movementMethod = LinkMovementMethod.getInstance()
                    }
                }.also { tipsJob = it }, lifeOwner)
            }
        }

        if (message.headerFlag) {
            date.visibility = View.VISIBLE
            // Timestamps are told apart by digit count. A 13-digit millisecond value is used as
            // is, while a 10-digit second value is multiplied by 1000.
            if (message.createTime.toString().length > 10) // 时间戳为毫秒级别
                date.text = formatter.formatDate(Date(message.createTime.toLong()))
            else {                                        // 时间戳为秒级别
                date.text = formatter.formatDate(Date(message.createTime * 1000L))
            }
        } else {
            date.visibility = View.GONE
            // Clearing the text stops a recycled holder from keeping the previous message's date.
            date.text = ""
        }
    }

    /**
     * This is called from the superclass init block, so overrides run before the subclass's own
     * property initializers and must not rely on them.
     */
    abstract fun bindContent(content: FrameLayout)
}
