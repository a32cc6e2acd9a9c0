/*
 * Shows a message type the list cannot render as a tip line: blank content gets fixed fallback
 * text, otherwise the plain text appears at once and a background coroutine later swaps in a
 * highlighted, link-clickable version.
 */
package com.galleza.soulmatch.view_holder

import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.View
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.windmoon.HighlightActions
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.applyHighlights
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class GroupChatUnSupportViewHolder(itemView: View) : GroupChatTipsVH(itemView) {

    override fun bind(message: GroupChatBean, actions: SparseArray<(GroupChatBean) -> Unit>) {
        val textContent = message.content_2.textContent
        // Cancels the job left from this holder's previous bind, so a highlight still being built
        // for an older message cannot later replace this message's text.
        tipsJob?.cancel()
        if(textContent.content.isBlank()) {
            tips.text = "当前版本暂不支持，请更新至最新版本"
        } else {
            tips.text = textContent.content
            ViewClickHelpers.XI(GlobalScope.launch(Dispatchers.Default) {
                // Build the highlighted text off the main thread, giving up after 300 ms
                val spannable = withTimeout(300) {
                    applyHighlights(
                        textContent.content,
                        textContent.highlights,
                        HighlightActions.getActionHandlers()
                    )
                }
                // Runs as a child of the outer job, so cancelling tipsJob also stops this update;
                // if withTimeout expires it throws a cancellation, this block never runs and the
                // plain text set above stays.
                launch(Dispatchers.Main) {
                    tips.text = spannable
                    tips.movementMethod = LinkMovementMethod.getInstance()
                }
            }.also { tipsJob = it }, lifeOwner)
        }
    }
}
