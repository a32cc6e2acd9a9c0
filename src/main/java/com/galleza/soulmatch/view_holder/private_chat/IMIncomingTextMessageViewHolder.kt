/*
 * Shows an incoming text chat message in a recycled list row. buildContent inflates the layout and
 * keeps the message TextView and the delete TextView. bindMessage then picks which of the two is
 * visible and fills in the text. Text with a leading image or with highlights is built on a
 * GlobalScope coroutine, and the view is only updated in a child launch on Dispatchers.Main.
 * textJob holds the latest coroutine and is cancelled at every bind, and bindVip restyles the row
 * for VIP senders.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMIncomingMessageViewHolder
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.windmoon.ViewHolderHelpers
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.applyHighlights
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

open class IMIncomingTextMessageViewHolder(itemView: View) : IMIncomingMessageViewHolder(itemView) {

    /**
     * Both views are lateinit, so reading them before buildContent runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var text:TextView
    lateinit var delete:TextView
    /**
     * Holds the coroutine started by the most recent bindMessage call, or null if no async text
     * has been started yet.
     */
    private var textJob: Job? = null

    override fun buildContent(content: FrameLayout) {
        View.inflate(itemView.context, R.layout.message_list_incoming_text, content)
        text = content.findViewById(R.id.message_item_incoming_text)
        delete = content.findViewById(R.id.message_item_incoming_text_delete)
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<(IMMessageReceiveBean) -> Unit>): IMMessageViewHolder {
        super.bindMessage(message, actions)
        // A job still running for the previously bound message would write its text over this one.
        textJob?.cancel()
        // Illegal messages never touch text.text, so the row shows only the delete view.
        if (message.isIllegal()) {
            text.visibility = View.GONE
            delete.visibility = View.VISIBLE
        } else {
            text.visibility = View.VISIBLE
            delete.visibility = View.GONE

            // When supportType is false, the rich paths are skipped and the fallback branch below
            // is used.
            if (supportType) {
                val text_content = message.content_2.text_content
                val highlightContent = text_content.highlightContent

                when {
                    // The expression is true for null, empty and blank highlightContent, so all
                    // three take the leading or plain path.
                    highlightContent?.isNotBlank() != true -> {
                        // Only a two-entry leading is used, and entry 1 is taken as the
                        // image URL. Any other size shows the content alone.
                        if (text_content.leading.size == 2) {
                            // The span is built on Dispatchers.IO, and only the nested Main launch
                            // touches the TextView.
                            val job = GlobalScope.launch(Dispatchers.IO) {
                                val imageUrl = text_content.leading.get(1)
                                val size = ViewHolderHelpers.`K0$XI`(20)
                                val loadImageSpan = ViewHolderHelpers.kM(imageUrl, size)
                                launch(Dispatchers.Main) {
                                    val builder = SpannableStringBuilder()
                                    // When no span comes back, the row shows the content without a
                                    // placeholder.
                                    if (loadImageSpan != null) {
                                        // The span covers the whole 9-character "[leading]"
                                        // placeholder, indices 0 to 9. A space follows at index 9,
                                        // and the content starts at index 10.
                                        builder.append("[leading]", loadImageSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append(" ")
                                    }
                                    text.text = builder.append(text_content.content)
                                }
                            }
                            ViewClickHelpers.`K0$XI`(job, itemView)
                            textJob = job
                        } else {
                            // This path sets the text at once, without starting a job, so textJob
                            // keeps the job that was cancelled above.
                            text.text = text_content.content
                        }
                    }

                    // ==================== 高亮文字 ====================
                    else -> {
                        val job = GlobalScope.launch(Dispatchers.Default) {
                            // If building the text takes over 300 ms, withTimeoutOrNull returns null
                            // and the Main block below shows the plain highlightContent instead.
                            val ssb = withTimeoutOrNull(300) {
                                applyHighlights(text_content.highlightContent, text_content.highlights)
                            }
                            launch(Dispatchers.Main) {
                                text.text = ssb ?: text_content.highlightContent
                                // LinkMovementMethod lets clickable spans in the text receive
                                // taps. It is set in the timeout fallback too.
                                text.movementMethod = LinkMovementMethod.getInstance()
                            }
                        }
                        ViewClickHelpers.`K0$XI`(job, itemView)
                        textJob = job
                    }
                }
            } else {
                val text_content = message.content_2.text_content
                // Null or blank content is replaced with a fixed prompt asking the user to upgrade
                // the client.
                val text_text = if (text_content.content?.isNotBlank() == true) text_content.content else "当前版本不支持接收该消息, 请升级客户端"
                text.text = text_text
            }
        }
        return this
    }

    /**
     * Each branch sets padding, background and avatar top margin, so a recycled row that switches
     * VIP state is fully reset. Bottom padding keeps its current value in both branches.
     */
    override fun bindVip(isVip: Boolean) {
        if (isVip) {
            text.setPadding(ViewHolderHelpers.`K0$XI`(10), ViewHolderHelpers.`K0$XI`(3), ViewHolderHelpers.`K0$XI`(10), text.paddingBottom)
            content.setBackgroundResource(R.drawable.ic_message_vip_in)
            (avatar.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(leftMargin, ViewHolderHelpers.`K0$XI`(7), rightMargin, bottomMargin)
            }
        } else {
            text.setPadding(0, 0, 0, text.paddingBottom)
            content.setBackgroundResource(R.drawable.message_item_incoming)
            (avatar.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(leftMargin, 0, rightMargin, bottomMargin)
            }
        }
    }
}
