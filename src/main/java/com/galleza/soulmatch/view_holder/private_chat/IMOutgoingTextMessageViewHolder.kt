/*
 * Shows an outgoing chat text message inside the bubble that IMOutgoingMessageViewHolder provides.
 * buildContent inflates the layout and caches the text and delete views. bindVip switches padding,
 * background and avatar margin, and bindMessage decides what the text view shows. Icon and
 * highlight text is built in coroutines kept in textJob, and the result is written on the main
 * thread. Each new bind cancels the earlier job first.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.MessageType
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.soulmatch.view_holder.IMOutgoingMessageViewHolder
import com.galleza.windmoon.HighlightSpanBuilder
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.loadImageSpan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.math.abs

open class IMOutgoingTextMessageViewHolder(
    itemView: View
) : IMOutgoingMessageViewHolder(itemView) {
    /**
     * Both views are assigned only in buildContent, so reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var text: TextView
    lateinit var delete: TextView
    /**
     * Coroutine started by the most recent bind, or null if that bind set plain text or returned
     * early.
     */
    private var textJob: Job? = null
    override fun buildContent(content: FrameLayout) {
        View.inflate(itemView.context, R.layout.message_list_outgoing_text, content)
        text = content.findViewById(R.id.message_item_outgoing_text)
        delete = content.findViewById(R.id.message_item_outgoing_text_delete)

        // 默认隐藏发送状态
        status.visibility = View.GONE
    }

    override fun bindVip(isVip: Boolean) {
        if (isVip) {
            // VIP bubbles get 10 dp side and 3 dp top padding; both branches keep the layout's
            // bottom padding.
            text.setPadding(dpToPx(10), dpToPx(3), dpToPx(10), text.paddingBottom)
            content.setBackgroundResource(R.drawable.ic_message_vip_out)
            with(avatar.layoutParams as ViewGroup.MarginLayoutParams) {
                setMargins(leftMargin, dpToPx(7), rightMargin, bottomMargin)
            }
        } else {
            // Zeroing left, top and right padding fully undoes the VIP branch when a recycled
            // holder is rebound as non-VIP.
            text.setPadding(0, 0, 0, text.paddingBottom)
            content.setBackgroundResource(R.drawable.message_item_outgoing)
            with(avatar.layoutParams as ViewGroup.MarginLayoutParams) {
                setMargins(leftMargin, 0, rightMargin, bottomMargin)
            }
        }
    }

    override fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<(IMMessageReceiveBean) -> Unit>): IMMessageViewHolder {
        super.bindMessage(message, actions)
        // A job still running for the previously bound message would write its text over this one.
        textJob?.cancel()

        // Types are compared by absolute value, so negative variants also match. For any other
        // type this step leaves status as it was.
        if (abs(message.type) == MessageType.TEXT.value ||
            abs(message.type) == MessageType.FEMALE_DATE.value
        ) {
            status.visibility = View.VISIBLE
        }

        // Illegal messages start no job and show only the delete view; any earlier job was already
        // cancelled above.
        if (message.isIllegal()) {
            text.visibility = View.GONE
            delete.visibility = View.VISIBLE
            return this
        } else {
            text.visibility = View.VISIBLE
            delete.visibility = View.GONE
        }
        // When supportType is false, only the plain content is shown, with a fixed notice if it is
        // blank.
        if (supportType) {
            val content2 = message.content_2.text_content
            val c = content2.highlightContent
            if (c.isNullOrBlank()) {
                // Exactly two leading entries mean an icon is prepended; any other count shows
                // plain content.
                if (content2.leading.size == 2) {
                    textJob = GlobalScope.launch(Dispatchers.IO) {
                        // Index 1 must hold the icon as a String, or reading it throws on the IO
                        // thread.
                        val icon = content2.leading[1]
                        val drawable = icon.loadImageSpan(dpToPx(20))
                        launch(Dispatchers.Main) {
                            val text = SpannableStringBuilder()
                            drawable?.let {
                                // The placeholder characters are covered by the image span; if the
                                // icon loads as null, only the content is shown.
                                text.append("[leading]", it, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append(" ")
                            }
                            this@IMOutgoingTextMessageViewHolder.text.setText(text.append(content2.content))
                        }
                    }.attachNodeHost(itemView)
                } else {
                    this.text.text = content2.content
                }
            } else {
                textJob = GlobalScope.launch(Dispatchers.Default) {
                    // If highlighting takes over 300 ms, withTimeoutOrNull returns null and the
                    // plain highlightContent is shown instead.
                    val text = withTimeoutOrNull(300L) {
                        HighlightSpanBuilder.applyHighlights(content2.highlightContent, content2.highlights)
                    }
                    launch(Dispatchers.Main) {
                        this@IMOutgoingTextMessageViewHolder.text.text = text ?: content2.highlightContent
                        // LinkMovementMethod lets clickable spans in the highlighted text react to
                        // taps; it is also set on the plain fallback.
                        this@IMOutgoingTextMessageViewHolder.text.movementMethod = LinkMovementMethod.getInstance()
                    }
                }.attachNodeHost(itemView)
            }
        } else {
            val content1 = message.content_2.text_content.content
            if (content1.isNullOrBlank()) {
                // Fixed notice shown for blank content: this version cannot receive the message,
                // please upgrade the client.
                this.text.text = "当前版本不支持接收该消息, 请升级客户端"
            } else {
                this.text.text = content1
            }
        }
        return this
    }
}
