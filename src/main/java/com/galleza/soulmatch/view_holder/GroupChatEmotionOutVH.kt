/*
 * Binds an outgoing group-chat sticker message. Sizing and loading work as in the incoming sticker
 * holder: the height is the height-to-width ratio times 90dp, and the source is the webp URL, or
 * the gif URL when the webp is empty. bindContent inflates the outgoing layout, sets the margins
 * and hides the send-status view, and bind shows that view again.
 */
package com.galleza.soulmatch.view_holder

import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.DraweeImageLoader
import com.galleza.windmoon.loadImageAutoPlay
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class GroupChatEmotionOutVH(itemView: View) : GroupChatOutGoingViewHolder(itemView) {

    private val image = itemView.findViewById<SafetySimpleDraweeView>(R.id.groupChatEmotion)

    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean) -> Unit>) {
        super.bind(message, actions)

        // bindContent sets this view to GONE, so every bound outgoing sticker ends up with its
        // send status visible.
        itemView.findViewById<TextView>(R.id.groupChatSendStatus).visibility = View.VISIBLE

        val emotion = message.messageContent.emotionContent

        val aspectRatio = emotion.origin.h.toFloat() / emotion.origin.w

        // A ratio of 0.5 (100 high, 200 wide) with dpToPx(90) = 270 gives a height of 135 px.
        image.layoutParams.height = (aspectRatio * dpToPx(90)).toInt()
        image.requestLayout()

        var placeholder = if (emotion.origin != null) emotion.origin.webp else ""

        // No webp available: fall back to the gif
        if (TextUtils.isEmpty(placeholder)) {
            placeholder = if (emotion.origin != null) emotion.origin.gif else ""

            // Only when the webp URL is empty. The gif then also passes through loadImageIfChanged
            // below.
            loadImageAutoPlay(image, placeholder, ImageRequest.CacheChoice.DEFAULT, true)
        }

        DraweeImageLoader.loadImageIfChanged(image, placeholder, ImageRequest.CacheChoice.DEFAULT)
    }

    override fun bindContent(content: FrameLayout) {
        View.inflate(itemView.context, R.layout.include_group_chat_outgoing_emotion, content)

        (content.layoutParams as ViewGroup.MarginLayoutParams).run {
            // Besides the 20dp top margin, the left margin is forced to 10dp; the right and bottom
            // margins keep their current values.
            setMargins(dpToPx(10), dpToPx(20), marginEnd, bottomMargin)
        }

        itemView.findViewById<TextView>(R.id.groupChatSendStatus).visibility = View.GONE
    }
}
