/*
 * Shows an incoming group-chat message about a gift sent to a receiver, with the gift icon, the
 * receiver's avatar and shortened nickname, and a line giving the gold value, gift name and count.
 * bindContent inflates the layout into the content frame and stores the view that bind later uses
 * for clicks, so bindContent must run before bind. Taps on the content and on the avatar go
 * through throttled listeners that launch a main-thread coroutine calling the action stored under
 * a fixed key in the actions array.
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
import com.galleza.windmoon.GiftUtils
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.ellipsize
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GroupChatLuckGiftInVH(itemView: View) : GroupChatInComingViewHolder(itemView) {
    /**
     * Each of these properties calls findViewById on every access instead of caching the view.
     */
    private val svGiftIcon: SafetySimpleDraweeView
        get() = itemView.findViewById(R.id.svGiftIcon)
    private val svReceiver: SafetySimpleDraweeView
        get() = itemView.findViewById(R.id.svReceiver)
    private val tvReceiverName: TextView
        get() = itemView.findViewById(R.id.tvReceiverName)
    private val tvGiftContent: TextView
        get() = itemView.findViewById(R.id.tvGiftContent)

    /**
     * Accessing this before bindContent assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var contentView: View

    @SuppressLint("SetTextI18n")
    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean) -> Unit>) {
        super.bind(message, actions)
        val gift = message.content_2.giftContent
        svGiftIcon.setImageURI(GiftUtils.getGiftPic(gift.resId))

        svReceiver.setImageURI(message.receiverUser.portrait, message.receiverUser.gender)
        contentView.installAccessibilityClick()
        contentView.setOnClickListener(ContentClickListener(actions, message))
        svReceiver.installAccessibilityClick()
        svReceiver.setOnClickListener(ReceiverClickListener(actions, message))
        // A null nick leaves the text null, so the name view shows nothing.
        tvReceiverName.text = message.receiverUser.nick
                ?.ellipsize(6)
        // For example, gold 10, gift name Rose and count 3 give "10金币Rose x3".
        tvGiftContent.text = "${gift.gold}金币${gift.giftName} x${gift.giftNum}"
    }

    override fun bindContent(content: FrameLayout) {
        // Inflating with a root attaches the layout to content and returns content itself, so
        // contentView is the frame, not the inflated child.
        contentView = View.inflate(itemView.context, R.layout.message_list_incoming_luck_gift, content)
        val params = content.layoutParams as ViewGroup.MarginLayoutParams
        // Only the top margin changes, to 20dp in pixels; the cast throws if the frame's params
        // are not MarginLayoutParams.
        params.setMargins(params.marginStart, 20.dpToPx, params.marginEnd, params.bottomMargin)
    }

    class ContentClickListener(
            private val array: SparseArray<(GroupChatBean) -> Unit>,
            private val bean: GroupChatBean,
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // A throttled repeat tap returns before any action is looked up.
            if (view.shouldThrottle()) {
                return
            }

            // If no action is stored under the key, the lookup yields null and nothing runs.
            val job = GlobalScope.launch(Dispatchers.Main) {
                array[4]?.invoke(bean)
            }
            job.bindToView(view!!)
        }
    }

    class ReceiverClickListener(
            private val array: SparseArray<(GroupChatBean) -> Unit>,
            private val bean: GroupChatBean,
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (view.shouldThrottle()) {
                return
            }

            val job = GlobalScope.launch(Dispatchers.Main) {
                array[32]?.invoke(bean)
            }
            job.bindToView(view!!)
        }
    }
}
