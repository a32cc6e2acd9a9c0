/*
 * A RecyclerView adapter for a conversation list with an optional header slot at position 0.
 * Conversations live in an AsyncListDiffer that computes diffs on a background executor, and its
 * update callback shifts every position by the header slot count. Header views are stacked inside
 * one vertical LinearLayout, which becomes a single adapter item once created. Tapping through the
 * row callback opens a bottom-sheet menu whose chosen label picks the action. Delete copies the
 * current list, removes one entry and resubmits it. Rows are bound both in onBindViewHolder and on
 * attach, reading the differ's current list offset by the header slot.
 */
package com.galleza.windmoon

import android.content.DialogInterface
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.ConversationBean
import com.galleza.soulmatch.bean.ConversationContactType
import com.galleza.soulmatch.message.ConversationFragment
import com.galleza.soulmatch.track.DeleteAllConversationTrack
import com.cynorex.message.entity.ConversationEntity

class ConversationListAdapter(
    val fragment: ConversationFragment,
    private val canLongClick: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until the first insertHeaderView call, and whether it exists decides headerSlots
     * and what sits at position 0.
     */
    private var headerContainer: LinearLayout? = null
    /**
     * Returned by getItemViewType for position 0, and createItemHolder matches it to wrap the
     * header container.
     */
    private val headerViewType: Int = -1
    private val normalViewType: Int = 1
    // the header container's adapter slot, before the conversations
    private val headerSlots: Int get() = if (headerContainer != null) 1 else 0
    /**
     * Resolved once; showConversationMenu picks an action by comparing the chosen entry's text
     * against these strings.
     */
    private val stickLabel = getResString(R.string.message_stick)
    private val cancelStickLabel = getResString(R.string.message_cancel_stick)
    private val deleteLabel = getResString(R.string.message_delete)
    private val deleteAllLabel = getResString(R.string.message_delete_all)
    private val markAllReadLabel = getResString(R.string.message_all_change_to_read)

    /**
     * Reading fragment.resources is deferred until the first getAppResources call.
     */
    private val resourcesLazy = lazy {
        fragment.resources
    }

    /**
     * Passed to both row holder kinds on every bind.
     */
    private val progressBar = ConversationDateFormatter
    private val differ: AsyncListDiffer<ConversationEntity>

    val hostActivity: FragmentActivity
        get() = fragment.requireActivity()

    init {
        val diffCallback = ConversationDiffCallback()
        val config = AsyncDifferConfig
            .Builder(diffCallback)
            .setBackgroundThreadExecutor(DiffExecutors.background.get())
            .build()
        // The differ reports positions within the conversation list only, so each callback adds
        // headerSlots; with a header, onInserted(0, 2) becomes notifyItemRangeInserted(1, 2).
        differ = AsyncListDiffer(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + headerSlots, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + headerSlots, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + headerSlots, toPosition + headerSlots)
            override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + headerSlots, count, payload)
        }, config)
    }

    /**
     * Passing -1 makes insertHeaderView normalize the index to the end of the container.
     */
    fun addHeaderView(header: View): Int = insertHeaderView(header, -1)
    /**
     * Returns the index the view was placed at inside the container, or -1 for a null view.
     */
    fun insertHeaderView(view: View?, index: Int): Int {
        if (view == null) {
            return -1
        }
        // The container is built with the first header, full width and wrapping its height.
        if (headerContainer == null) {
            headerContainer = LinearLayout(view.context).apply {
                orientation = LinearLayout.VERTICAL
            }
            headerContainer?.run {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = 1
                }
            }
        }
        val headerCount = headerContainer?.childCount ?: 0
        // Any out-of-range index appends: with 2 children, index 5 or -1 becomes 2, while index 1
        // stays 1.
        val normalizedIndex = when {
            index < 0 || index > headerCount -> headerCount
            else -> index
        }
        headerContainer?.addView(view, normalizedIndex)
        // The container is a single adapter item, so only adding its first child inserts position
        // 0; later children grow inside it without an adapter notification.
        if (headerContainer?.childCount == 1) {
            notifyItemInserted(0)
        }
        return normalizedIndex
    }

    /**
     * start and end index the conversation list, not adapter positions. An out-of-range pair or
     * start >= end, such as (2, 2), gives an empty list.
     */
    fun getConversationRange(start: Int, end: Int): List<ConversationEntity> {
        if (start < 0 || end > differ.currentList.size || start >= end) {
            return emptyList()
        }
        // The sublist is taken from a fresh copy, so changes to it don't reach the differ.
        return differ.currentList.toMutableList().subList(start, end)
    }

    fun submitConversations(list: List<ConversationEntity>) {
        logI(formatLogMessage("list=${list.size}"))
        // submitList diffs asynchronously, so currentList may still hold the old list right after
        // this call.
        differ.submitList(list)
    }

    fun getAppResources(): Resources {
        return resourcesLazy.value
    }

    /**
     * Once a header container exists, it takes position 0 and the conversations follow it.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0 && headerContainer != null) {
            return headerViewType
        }
        // conversationType doubles as the view type; with a header, position 3 reads
        // currentList[2].
        return differ.currentList[position - headerSlots].conversationType
    }

    override fun getItemCount(): Int = differ.currentList.size + headerSlots

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    /**
     * The FAMILY type gets the family layout in a ConversationViewHolder, the header type wraps
     * the shared container, and every other type gets a chat row.
     */
    fun createItemHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            ConversationContactType.FAMILY.value -> {
                val familyView = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_chat_list_family,
                        parent, false
                    )
                ConversationViewHolder(fragment, familyView)
            }

            headerViewType -> {
                // The one container instance is reused as the item view.
                object : RecyclerView.ViewHolder(headerContainer as View) {}
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_chat_list,
                        parent, false
                    )
                // The callback's position is an adapter position, so the check against itemCount
                // includes the header slot.
                ChatListViewHolder(fragment, view) { bean, position ->
                    if (bean != null && position >= 0 && position < itemCount) {
                        showConversationMenu(bean, position)
                    }
                }
            }
        }
        return holder
    }

    /**
     * 打开会话列表长按弹窗
     */
    private fun showConversationMenu(bean: ConversationBean, position: Int) {
        if (!canLongClick) return
        val messages = ArrayList<CharSequence>()
        // Official contacts get no stick toggle, and for others the toggle reads cancel when stick
        // is 1.
        if (!bean.contactUser.isOfficial) {
            messages.add(if (bean.stick == 1) cancelStickLabel else stickLabel)
        }
        messages.add(deleteLabel)
        messages.add(deleteAllLabel)
        messages.add(markAllReadLabel)
        val dialog = IkBottomSheetDialog.MenuTitleBuilder(hostActivity)
            .setMessages(messages) { dialogInterface: DialogInterface, which: Int ->
                dialogInterface.dismiss()
                // The menu contents vary, so `which` can't map to fixed actions and the text
                // decides: index 0 is delete for an official contact but the stick toggle
                // otherwise.
                when (messages[which]) {
                    stickLabel -> {
                        setConversationStick(bean, 1)
                    }

                    cancelStickLabel -> {
                        setConversationStick(bean, 0)
                    }

                    deleteLabel -> {
                        // The position was captured when the menu opened, so the bounds check
                        // skips the removal when the position minus the header slot no longer
                        // falls within the current list.
                        deleteConversationSession(bean.userId) {
                            val list = differ.currentList.toMutableList()
                            if (position - headerSlots >= 0 && position - headerSlots < list.size) {
                                list.removeAt(position - headerSlots)
                                submitConversations(list)
                            }
                        }
                    }

                    deleteAllLabel -> {
                        // The tracking event is sent before the user confirms.
                        DeleteAllConversationTrack().send()
                        // Here the positive button is the cancel label and does nothing, while the
                        // negative button, labeled confirm, runs the clearing.
                        IkAlertDialog.Builder(hostActivity)
                            .setCancelable(false)
                            .setTitle(deleteAllLabel)
                            .setMessage(R.string.tips_when_delete_all_message)
                            .setPositiveButton(
                                getAppResources().getString(R.string.cancel),
                                null
                            )
                            .setNegativeButton(getAppResources().getString(com.wellara.apm.R.string.confirm)) { _, _ ->
                                clearAllConversations()
                            }
                            .show()
                    }

                    markAllReadLabel -> {
                        IkAlertDialog.Builder(hostActivity)
                            .setCancelable(false)
                            .setTitle(markAllReadLabel)
                            .setMessage(R.string.tips_when_clear_all_unread_msg)
                            .setPositiveButton(
                                getAppResources().getString(R.string.cancel),
                                null
                            )
                            .setNegativeButton(getAppResources().getString(com.wellara.apm.R.string.confirm)) { _, _ ->
                                markAllConversationsRead()
                                // Family conversations are marked read after all conversations.
                                markFamilyRead()
                            }
                            .show()
                    }
                }
            }
            .setNegativeButton(getAppResources().getString(R.string.cancel), null)
            .create()
        dialog.show()
    }

    fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        // Detached holders are skipped here and bound instead by onViewAttachedToWindow.
        if (!holder.itemView.isAttachedToWindow) return
        bindConversationHolder(holder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        bindConversationHolder(holder)
    }

    fun bindConversationHolder(holder: RecyclerView.ViewHolder) {
        // adapterPosition is -1 while an update is pending, which this guard rejects along with
        // positions past the end.
        if (holder.adapterPosition < 0 || holder.adapterPosition >= getItemCount()) {
            return
        }
        // The header holder matches neither branch, so it is never bound.
        if (holder is ConversationViewHolder) {
            val item = differ.currentList[holder.adapterPosition - headerSlots]
            holder.bindConversation(progressBar, item)
        } else if (holder is ChatListViewHolder) {
            val item = differ.currentList[holder.adapterPosition - headerSlots]
            holder.bind(progressBar, item)
        }
    }

    /**
     * Items match by conversationKey. Contents count as unchanged only when both rawString and
     * lastMsgRowString are equal, and any difference makes the differ report a change, which
     * rebinds the row.
     */
    private class ConversationDiffCallback : DiffUtil.ItemCallback<ConversationEntity>() {
        override fun areItemsTheSame(
            oldItem: ConversationEntity,
            newItem: ConversationEntity
        ): Boolean {
            return oldItem.conversationKey == newItem.conversationKey
        }

        override fun areContentsTheSame(
            oldItem: ConversationEntity,
            newItem: ConversationEntity
        ): Boolean {
            return oldItem.rawString == newItem.rawString
                    && oldItem.lastMsgRowString == newItem.lastMsgRowString
        }
    }
}
