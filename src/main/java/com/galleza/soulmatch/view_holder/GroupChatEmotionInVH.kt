/*
 * Binds an incoming group-chat sticker message. bind sizes the sticker view from the image's
 * height-to-width ratio against a 90dp base, then loads the webp URL, or the gif URL when the webp
 * is empty. bindContent inflates the incoming sticker layout into the content frame and sets its
 * top margin.
 */
package com.galleza.soulmatch.view_holder

import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.DraweeImageLoader
import com.galleza.windmoon.loadImageAutoPlay
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class GroupChatEmotionInVH(itemView: View) : GroupChatInComingViewHolder(itemView) {

    private val image = itemView.findViewById<SafetySimpleDraweeView>(R.id.groupChatEmotion)

    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean) -> Unit>) {
        super.bind(message, actions)

        val emotion = message.messageContent.emotionContent

        val aspectRatio = emotion.origin.h.toFloat() / emotion.origin.w

        // Only the height changes. A 300-high, 150-wide origin gives ratio 2.0, so with dpToPx(90)
        // = 270 the height is 540 px.
        image.layoutParams.height = (aspectRatio * dpToPx(90)).toInt()
        // Editing layoutParams fields does not by itself start a new layout pass.
        image.requestLayout()

        var placeholder = if (emotion.origin != null) emotion.origin.webp else ""

        // No webp available: fall back to the gif
        if (TextUtils.isEmpty(placeholder)) {
            placeholder = if (emotion.origin != null) emotion.origin.gif else ""

            // The gif starts with autoplay here, and the same URL also goes to loadImageIfChanged
            // below.
            loadImageAutoPlay(image, placeholder, ImageRequest.CacheChoice.DEFAULT, true)
        }

        DraweeImageLoader.loadImageIfChanged(image, placeholder, ImageRequest.CacheChoice.DEFAULT)
    }

    override fun bindContent(content: FrameLayout) {
        View.inflate(itemView.context, R.layout.include_group_chat_incoming_emotion, content)

        (content.layoutParams as ViewGroup.MarginLayoutParams).run {
            // setMargins takes left, top, right, bottom. Only the top becomes 20dp; the other
            // three keep their current values.
            setMargins(marginStart, dpToPx(20), marginEnd, bottomMargin)
        }
    }
}
