/*
 * Shows a received image in a private chat. buildContent inflates the image layout into the
 * content frame and keeps the image and delete views, and bindMessage chooses which of the two is
 * visible and what the image loads. Messages for which isIllegal is true show only the delete
 * view. Others show the image, loaded from a local file path or a remote url, or cleared.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.annotation.SuppressLint
import android.net.Uri
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout

import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMIncomingMessageViewHolder
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.windmoon.MethodTracer
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

import java.io.File

class IMIncomingImageMessageViewHolder(itemView: View) : IMIncomingMessageViewHolder(itemView) {

    init {
        MethodTracer.enter(17733)
        MethodTracer.exit(17733)
    }

    lateinit var image: SafetySimpleDraweeView
    lateinit var delete: View

    override fun buildContent(content: FrameLayout) {
        MethodTracer.enter(17728)
        // Padding is zeroed so the image layout fills the frame.
        content.setPadding(0, 0, 0, 0)
        View.inflate(itemView.context, R.layout.message_list_incoming_image, content)
        image = content.findViewById(R.id.message_item_incoming_image)
        delete = content.findViewById(R.id.message_item_incoming_image_delete)
        MethodTracer.exit(17728)
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessage(
        message: IMMessageReceiveBean,
        actions: SparseArray<(IMMessageReceiveBean) -> Unit>
    ): IMMessageViewHolder {
        MethodTracer.enter(17732)
        super.bindMessage(message, actions)
        // Each branch sets both visibilities, so a holder bound again does not keep the state from
        // its previous message.
        if (message.isIllegal()) {
            delete.visibility = View.VISIBLE
            `image`.visibility = View.GONE
        } else {
            delete.visibility = View.GONE
            `image`.visibility = View.VISIBLE
            val content = message.content_2
            // A non-blank localUrl is preferred over url and is loaded as a file URI. With both
            // blank the image is cleared, so the view does not keep what it last showed.
            if (content.image_content.localUrl.isNotBlank()) {
                image.setImageURI(Uri.fromFile(File(content.image_content.localUrl)))
            } else if (content.image_content.url.isNotBlank()) {
                image.setImageURI(content.image_content.url)
            } else {
                // The cast to Uri? picks the Uri overload of setImageURI, since a bare null would
                // be ambiguous between it and the String one.
                image.setImageURI(null as Uri?)
            }
        }
        MethodTracer.exit(17732)
        return this
    }
}
