/*
 * Renders an outgoing group-chat gift message. bindContent inflates the gift layout into the
 * bubble's content frame and stores its root, and init looks up the other gift views once. bind
 * then fills in the gift picture, name and count, and subscribes to the receiver's user data to
 * show the avatar and nickname. bind reads the lateinit root, so bindContent must run first. Taps
 * on the gift and on the avatar are throttled and passed on the main thread to the callbacks
 * stored under keys 4 and 32.
 */
package com.galleza.soulmatch.view_holder

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.GiftResourceManager
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.dp2px
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GroupChatGiftOutVH(itemView: View) : GroupChatOutGoingViewHolder(itemView) {
    private val giftPic: SafetySimpleDraweeView
    private val giftName: TextView
    private val giftNum: TextView
    private val giftAvatar: SafetySimpleDraweeView
    private val giftNick: TextView
    /**
     * Root of the inflated gift layout; reading it in bind before bindContent has assigned it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var giftContent: View

    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean) -> Unit>) {
        super.bind(message, actions)
        val tvSendStatus = itemView.findViewById<TextView>(R.id.groupChatSendStatus)
        // bindContent hides this status view, and bind shows it again on every bind.
        tvSendStatus.visibility = View.VISIBLE
        giftContent.installAccessibilityClick()
        giftContent.setOnClickListener(GiftContentClickListener(actions, message))
        giftAvatar.installAccessibilityClick()
        giftAvatar.setOnClickListener(GiftAvatarClickListener(actions, message))
        val content = message.messageContent.giftContent
        val giftPicUrl = GiftResourceManager.getGiftPic(content.resId)
        giftPic.setImageURI(giftPicUrl)
        giftName.text = content.giftName
        // The count gets an x prefix, so a giftNum of 3 reads as x3.
        giftNum.text = "x" + content.giftNum
        // Show the receiver's avatar and shortened nickname
        UserRepository.getInstance(message.receiverId()).observeUser(lifeOwner, object : DataObserver<UserModelWrapper> {
            fun updateUserInfo(wrapper: UserModelWrapper?) {
                // A null wrapper or a null user leaves the avatar and nickname unchanged, so the
                // last values shown stay on screen.
                wrapper?.user?.let {
                    giftAvatar.setImageURI(it.portrait)
                    giftNick.text = it.nick.ellipsizeWith(6)
                }
            }

            override fun onChanged(wrapper: UserModelWrapper?) {
                updateUserInfo(wrapper)
            }
        })
    }

    override fun bindContent(content: FrameLayout) {
        val inflate = View.inflate(
            itemView.getContext(),
            R.layout.include_group_chat_outgoing_gift,
            content
        )
        giftContent = inflate
        // The cast throws ClassCastException if the frame's layout params are not margin-based;
        // only the top margin changes, to 15 dp, and the other sides keep their values.
        val children = content.getLayoutParams() as ViewGroup.MarginLayoutParams
        children.setMargins(
            children.marginStart,
            dp2px(15),
            children.marginEnd,
            children.bottomMargin
        )
        val tvSendStatus = itemView.findViewById<TextView>(R.id.groupChatSendStatus)
        tvSendStatus.visibility = View.GONE
    }

    internal class GiftContentClickListener(
        private val actions: SparseArray<(GroupChatBean) -> Unit>,
        private val message: GroupChatBean
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // A throttled view drops the tap without invoking any callback.
            if (v.shouldThrottle()) {
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                // If no callback is registered under key 4, the lookup returns null and the tap
                // does nothing.
                actions[4]?.invoke(message)
            }.attachNodeHost(v)
        }
    }

    internal class GiftAvatarClickListener(
        private val actions: SparseArray<(GroupChatBean) -> Unit>,
        private val message: GroupChatBean
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                // Works like the gift tap, but calls the callback under key 32.
                actions[32]?.invoke(message)
            }.attachNodeHost(v)
        }
    }

    init {
        // findViewById returns a platform type, so a missing id makes these non-null assignments
        // throw NullPointerException while the holder is being built.
        giftPic = itemView.findViewById<SafetySimpleDraweeView>(R.id.giftPic)
        giftName = itemView.findViewById<TextView>(R.id.giftName)
        giftNum = itemView.findViewById<TextView>(R.id.giftNum)
        giftAvatar = itemView.findViewById<SafetySimpleDraweeView>(R.id.giftAvatar)
        giftNick = itemView.findViewById<TextView>(R.id.giftNick)
    }
}
