/*
 * Renders an outgoing image message as either the picture or a delete placeholder. buildContent
 * inflates the layout and caches both views, so it must run before bindMessage. On bind, messages
 * that isIllegal reports show only the delete view. Other messages show the image, loaded from a
 * local file path when one is set and from the remote url otherwise. The status view is hidden
 * while building and shown on bind.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.net.Uri
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.soulmatch.view_holder.IMOutgoingMessageViewHolder
import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import java.io.File

class IMOutgoingImageMessageViewHolder(itemView: View) : IMOutgoingMessageViewHolder(itemView) {
    init {
        MethodTrace.markEnter(18006)
        MethodTrace.markExit(18006)
    }

    /**
     * Both fields are lateinit and are assigned only in buildContent.
     */
    lateinit var image: SafetySimpleDraweeView
    lateinit var delete: View

    override fun buildContent(content: FrameLayout) {
        MethodTrace.markEnter(17999)
        content.setPadding(0, 0, 0, 0)
        View.inflate(itemView.context, R.layout.message_list_outgoing_image, content)
        image = content.findViewById(R.id.message_item_outgoing_image)
        delete = content.findViewById(R.id.message_item_outgoing_image_delete)
        status.visibility = View.GONE
        MethodTrace.markExit(17999)
    }

    override fun bindMessage(
        message: IMMessageReceiveBean,
        actions: SparseArray<(IMMessageReceiveBean) -> Unit>
    ): IMMessageViewHolder {
        MethodTrace.markEnter(18005)
        super.bindMessage(message, actions)
        status.visibility = View.VISIBLE
        when {
            // Each branch sets both visibilities because holders are recycled. Otherwise a holder
            // last bound to an illegal message would keep its image hidden.
            message.isIllegal() -> {
                delete.visibility = View.VISIBLE
                image.visibility = View.GONE
            }
            else -> {
                delete.visibility = View.GONE
                image.visibility = View.VISIBLE
                val messageContent = message.content_2
                // A local file path is preferred over the remote url. If both are blank, the image
                // is cleared so the view does not keep whatever it last showed.
                when {
                    messageContent.image_content.localUrl.isNotBlank() -> {
                        image.setImageURI(Uri.fromFile(File(messageContent.image_content.localUrl)))
                    }
                    messageContent.image_content.url.isNotBlank() -> {
                        image.setImageURI(messageContent.image_content.url)
                    }
                    else -> {
                        // The cast selects the Uri overload of setImageURI, because a bare null
                        // would be ambiguous between the Uri and String overloads.
                        image.setImageURI(null as Uri?)
                    }
                }
            }
        }
        MethodTrace.markExit(18005)
        return this
    }
}
