/*
 * Renders an outgoing group-chat text message in a recycled list row. bindContent inflates the
 * text layout into the content frame supplied by the parent holder, and bind then fills it for
 * each message. Illegal messages show a deletion notice with empty text. Other messages get VIP or
 * normal bubble styling, then either plain text or highlighted text built on a background
 * coroutine. The pending highlight job is kept in highlightJob so the next bind can cancel it
 * before the row shows another message.
 */
package com.galleza.soulmatch.view_holder

import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.bean.MessageType
import com.galleza.windmoon.ViewHolderHelpers
import com.galleza.windmoon.HighlightActions
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.applyHighlights

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class GroupChatTextOutVH(itemView: View) : GroupChatOutGoingViewHolder(itemView) {

    private val textRoot : FrameLayout = itemView.findViewById(R.id.groupTextRoot)
    internal val text : TextView = itemView.findViewById(R.id.groupChatTexts)
    private val del : TextView = itemView.findViewById(R.id.groupChatTextDelete)
    /**
     * Holds the highlight coroutine from the last bind; cancelling it also cancels its Main-thread
     * child, so stale highlighted text never lands on a reused row.
     */
    private var highlightJob : Job? = null
    override fun bindContent(content: FrameLayout) {
        View.inflate(itemView.context, R.layout.include_group_chat_outgoing_text, content)
        // Hidden by default; bind shows it again only for text messages.
        itemView.findViewById<TextView>(R.id.groupChatSendStatus).visibility = View.GONE
    }

    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean)->Unit>) {
        super.bind(message, actions)
        highlightJob?.cancel()

        // Taking abs lets a negated type value count as text too.
        if (abs(message.type) == MessageType.TEXT.value) {
            itemView.findViewById<TextView>(R.id.groupChatSendStatus).visibility = View.VISIBLE
        }
        if(message.isIllegal()){
            del.visibility = View.VISIBLE
            text.text = ""
        }else{
            // Both branches set both backgrounds and the top margin because a recycled row keeps
            // whatever the previous message left there.
            when(isVip){
                true->{
                    val params = chatContent.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(params.leftMargin, ViewHolderHelpers.`K0$XI`(12), params.rightMargin, params.bottomMargin)
                    textRoot.background = null
                    text.setBackgroundResource(R.drawable.ic_group_message_vip_out)
                }
                false -> {
                    val params = chatContent.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(params.leftMargin, ViewHolderHelpers.`K0$XI`(25), params.rightMargin, params.bottomMargin)
                    textRoot.setBackgroundResource(R.drawable.message_item_outgoing)
                    text.background = null
                }
            }
            del.visibility = View.GONE

            val textContent = message.content_2.textContent
            val highlights = textContent.highlights

            if(highlights.isNullOrEmpty()){

                //没有高亮
                text.text = textContent.content
                // Reset because a recycled row may still be selectable from an earlier highlighted
                // message.
                text.setTextIsSelectable(false)
            }else{
                text.text = textContent.content
                // the job is tied to the holder's lifecycle owner
                ViewClickHelpers.XI(GlobalScope.launch(Dispatchers.Default) {
                    //高亮
                    val textSequence = withTimeout(3*100L) {
                        applyHighlights(
                            textContent.content,
                            textContent.highlights,
                            HighlightActions.getActionHandlers()
                        )
                    }
                    // View updates must run on the main thread; LinkMovementMethod lets clickable
                    // spans in the highlighted text react to taps.
                    launch(Dispatchers.Main) {
                        text.text=textSequence
                        text.setTextIsSelectable(true)
                        text.movementMethod = LinkMovementMethod.getInstance()
                    }
                }.also { highlightJob = it }, lifeOwner)
            }

        }
    }


}
