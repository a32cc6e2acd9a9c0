/*
 * Shows a group chat tip in a list row, first as plain text and then as highlighted text built on
 * a background coroutine. Each bind cancels the row's previous job before starting a new one, and
 * ties the new job to lifeOwner through attachLifecycle.
 */
package com.galleza.soulmatch.view_holder

import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.windmoon.HighlightActions
import com.galleza.windmoon.UseCase
import com.galleza.windmoon.applyHighlights
import com.galleza.windmoon.attachLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

open class GroupChatTipsVH(
    itemView: View
): GroupChatViewHolder(itemView) {

    lateinit var tips: TextView

    internal val lifeOwner = UseCase.State(itemView)

    protected var tipsJob: Job? = null

    init {
        (itemView as? ViewGroup)?.run {
            // Passing this as root attaches the layout to itemView; tips is assigned only here, so
            // this must run before bind.
            View.inflate(context, R.layout.group_chat_tips, this)
            tips = itemView.findViewById<TextView>(R.id.groupChatError)
        }
    }

    override fun bind(message: GroupChatBean, actions: SparseArray<((GroupChatBean) -> Unit)>) {
        val tipsContent = message.content_2.tipsContent
        // Cancelling the previous job also cancels its child main-thread write if that has not run
        // yet.
        tipsJob?.cancel()
        // Plain text shows at once, replacing whatever the recycled row held.
        tips.text = tipsContent.content
        tipsJob = GlobalScope.launch(Dispatchers.Default) {
            // Building the highlighted text is given at most 300 ms
            val sequence = withTimeout(300) {
                applyHighlights(
                    tipsContent.content,
                    tipsContent.highlights,
                    HighlightActions.getActionHandlers()
                )
            }

            // If the 300 ms timeout expires, withTimeout throws and this block never runs, so the
            // view keeps this message's plain text. TextView must be written on the main thread.
            launch(Dispatchers.Main) {
                tips.text = sequence
                // Lets clickable spans in the highlighted text respond to taps.
                tips.movementMethod = LinkMovementMethod.getInstance()
            }
        }.also { it.attachLifecycle(lifeOwner) }
    }
}
