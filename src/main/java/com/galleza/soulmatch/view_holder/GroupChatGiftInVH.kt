/*
 * Binds an incoming group-chat gift message. It shows the gift picture, name and count, plus the
 * avatar and nickname of the message's receiver, which a user observer fills in. bindContent
 * inflates the gift layout into the content frame and stores the result. bind then attaches click
 * listeners that forward the message to caller-supplied actions, looked up by integer key in a
 * SparseArray.
 */
package com.galleza.soulmatch.view_holder

import android.annotation.SuppressLint
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.windmoon.FastObserver
import com.galleza.windmoon.GiftResourceManager
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.ellipsize
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GroupChatGiftInVH(itemView: View) : GroupChatInComingViewHolder(itemView) {

    /**
     * Assigned only in bindContent and read in bind, so bindContent must run first; otherwise
     * Kotlin throws UninitializedPropertyAccessException. Because View.inflate is given a root, it
     * returns that root, so this holds the content FrameLayout itself.
     */
    private lateinit var giftContent: View
    private val giftPic = itemView.findViewById<SafetySimpleDraweeView>(R.id.giftPic)
    private val giftName = itemView.findViewById<TextView>(R.id.giftName)
    private val giftNum = itemView.findViewById<TextView>(R.id.giftNum)
    private val giftAvatar = itemView.findViewById<SafetySimpleDraweeView>(R.id.giftAvatar)
    private val giftNick = itemView.findViewById<TextView>(R.id.giftNick)

    @SuppressLint("SetTextI18n")
    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean) -> Unit>) {
        super.bind(message, actions)

        giftContent.installAccessibilityClick()
        giftContent.setOnClickListener(GiftContentClickListener(actions, message))

        giftAvatar.installAccessibilityClick()
        giftAvatar.setOnClickListener(GiftAvatarClickListener(actions, message))

        val gift = message.messageContent.giftContent

        val giftUrl = GiftResourceManager.getGiftPic(gift.resId)

        giftPic.setImageURI(giftUrl)
        giftName.text = gift.giftName
        // A gift count of 3 is shown as "x3".
        giftNum.text = "x${gift.giftNum}"

        // The receiver's data arrives asynchronously, tied to lifeOwner. The avatar and nickname
        // stay as they were until a non-null wrapper with a non-null user is delivered.
        UserRepository.getInstance(message.receiverId()).observeUser(lifeOwner, object : FastObserver<UserModelWrapper>() {

            override fun onChanged(wrapper: UserModelWrapper?) {
                wrapper?.user?.let {
                    giftAvatar.setImageURI(it.portrait)
                    // The nickname is passed through ellipsize(6) before display.
                    giftNick.text = it.nick.ellipsize(6)
                }
            }
        })
    }

    override fun bindContent(content: FrameLayout) {
        // The gift views found by id in the constructor are separate from this field, which the
        // click listener in bind uses.
        giftContent = View.inflate(itemView.context, R.layout.include_group_chat_incoming_gift, content)

        (content.layoutParams as ViewGroup.MarginLayoutParams).run {
            setMargins(marginStart, dpToPx(15), marginEnd, bottomMargin)
        }
    }

    /**
     * As a nested class rather than an inner one, it keeps no reference to the view holder. It
     * captures only the actions array and the message bound at that time.
     */
    class GiftContentClickListener(
        private val actions: SparseArray<(GroupChatBean) -> Unit>,
        private val message: GroupChatBean
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Clicks that shouldThrottle reports as too frequent are dropped before any coroutine
            // starts.
            if (view.shouldThrottle()) return

            // Action registered under key 4 handles clicks on the gift
            GlobalScope.launch(Dispatchers.Main) {
                // SparseArray returns null for an unregistered key, so the click does nothing when
                // no handler was added.
                actions[4]?.invoke(message)
            }.attachNodeHost(view)
        }
    }

    class GiftAvatarClickListener(
        private val actions: SparseArray<(GroupChatBean) -> Unit>,
        private val message: GroupChatBean
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return

            // Action registered under key 32 handles clicks on the avatar
            GlobalScope.launch(Dispatchers.Main) {
                // Like the gift click, this does nothing when key 32 has no handler. The coroutine
                // runs on the main thread, so the handler may touch views.
                actions[32]?.invoke(message)
            }.attachNodeHost(view)
        }

    }

}
