/*
 * Shows an outgoing emotion message in a private chat list. buildContent inflates the emotion
 * layout into the base holder's content frame with no padding and hides the status view.
 * bindMessage then runs the base binding, shows the status again and makes the frame transparent.
 * It sizes the image from the origin's aspect ratio and loads the webp source, falling back to the
 * gif source.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout

import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.IMGifData
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.soulmatch.view_holder.IMOutgoingMessageViewHolder
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.dp
import com.galleza.windmoon.DraweeImageLoader
import com.galleza.windmoon.loadImageAutoPlay
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

import kotlin.Unit

class IMOutgoingEmotionMessageViewHolder(itemView: View) :
    IMOutgoingMessageViewHolder(itemView) {

    init {
        MethodTracer.enter(17742)
        MethodTracer.exit(17742)
    }

    /**
     * Looks the view up again on every access, so each use of image calls findViewById.
     */
    val image: SafetySimpleDraweeView
        get() {
            MethodTracer.enter(17734)
            val view: SafetySimpleDraweeView = itemView.findViewById(R.id.messageItemEmotion)
            MethodTracer.exit(17734)
            return view
        }

    override fun buildContent(content: FrameLayout) {
        MethodTracer.enter(17737)
        content.setPadding(0, 0, 0, 0)
        View.inflate(itemView.context, R.layout.message_list_outgoing_emotion, content)
        status.visibility = View.GONE
        MethodTracer.exit(17737)
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessage(
        message: IMMessageReceiveBean,
        actions: SparseArray<(IMMessageReceiveBean) -> Unit>
    ): IMMessageViewHolder {
        MethodTracer.enter(17740)
        super.bindMessage(message, actions)
        status.visibility = View.VISIBLE
        // Runs after the base binding, so this background is the one that stays on the content
        // frame.
        content.setBackgroundColor(Color.TRANSPARENT)
        val data = message.content_2.emotionContent
        // Height scales 90dp by the origin's h/w ratio, so a 200-wide, 100-high origin gets 45dp.
        image.layoutParams.height = ((data.origin.h.toFloat() / data.origin.w.toFloat()) * 90.dp).toInt()
        image.requestLayout()
        val origin: IMGifData? = data.origin
        var load = if (origin != null) origin.webp else ""
        // Without a webp source the gif is loaded with autoplay
        if (TextUtils.isEmpty(load)) {
            load = if (origin != null) origin.gif else ""
            image.loadImageAutoPlay(load, ImageRequest.CacheChoice.DEFAULT, true)
        }
        // This runs for both sources, and it is the only load when a webp source exists.
        DraweeImageLoader.loadImageIfChanged(image, load, ImageRequest.CacheChoice.DEFAULT)
        MethodTracer.exit(17740)
        return this
    }
}
