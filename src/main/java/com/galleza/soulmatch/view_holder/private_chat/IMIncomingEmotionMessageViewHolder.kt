/*
 * Shows an incoming emotion message. buildContent inflates the emotion layout into an unpadded
 * frame. bindMessage runs the base bind, clears the frame background and sizes the image from the
 * origin's aspect ratio. It then loads the webp, or the gif when no webp is present.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout

import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMIncomingMessageViewHolder
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.DraweeImageLoader
import com.galleza.windmoon.loadImageAutoPlay
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class IMIncomingEmotionMessageViewHolder(itemView: View) : IMIncomingMessageViewHolder(itemView) {
    val image: SafetySimpleDraweeView
        get() = itemView.findViewById(R.id.messageItemEmotion)

    override fun buildContent(content: FrameLayout) {
        content.setPadding(0, 0, 0, 0)
        View.inflate(itemView.context, R.layout.message_list_incoming_emotion, content)
    }
    @SuppressLint("SetTextI18n")
    override fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<(IMMessageReceiveBean) -> Unit>): IMMessageViewHolder {

        // The base bind comes first so the background and image changes below are applied on top
        // of it.
        super.bindMessage(message, actions)


        content.setBackgroundColor(0)
        val emotionContent = message.content_2.emotionContent
        // The height keeps the origin's h/w ratio against a 90 dp width; for example, h=200 and
        // w=100 gives 2 × 90 dp in pixels. The !! throws if origin is null.
        image.layoutParams.height = (emotionContent.origin!!.h / emotionContent.origin!!.w.toFloat() * 90.dpToPx()).toInt()
        image.requestLayout()
        var webp = emotionContent.origin?.webp ?: ""
        if (TextUtils.isEmpty(webp)) {
            // no webp available, fall back to the gif
            webp = emotionContent.origin?.gif ?: ""
            // On the gif path, the same URL is passed both to loadImageAutoPlay here and to
            // loadImageIfChanged below.
            image.loadImageAutoPlay(webp, ImageRequest.CacheChoice.DEFAULT, true)
        }
        DraweeImageLoader.loadImageIfChanged(image, webp, ImageRequest.CacheChoice.DEFAULT)
        // Returns this holder and drops the result of the base bind.
        return this
    }
}
