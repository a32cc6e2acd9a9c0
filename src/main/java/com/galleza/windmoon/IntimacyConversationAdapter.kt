/*
 * Shows a list of conversations in a RecyclerView, with an optional header view at the top.
 * Callers pass new lists to submitList, and the differ compares them with DiffCallback.
 * getItemCount, getItemViewType, getSubList and the binding code all read the differ's current
 * list. Rows are bound only while they are attached to the window. A long press on a row, reported
 * by the holder's callback, opens a bottom-sheet menu whose chosen entry is acted on by
 * MenuClickListener.
 */
package com.galleza.windmoon

import android.content.DialogInterface
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.ConversationBean
import com.galleza.soulmatch.message.ConversationFragment
import com.galleza.soulmatch.track.DeleteAllConversationTrack

class IntimacyConversationAdapter(
    val fragment: ConversationFragment,
    private val delIntimacyItemBlock: (Int) -> Unit // 删除条目后回调出去
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        MethodTrace.enter(11412)
    }

    /**
     * When non-null, position 0 reports headerViewType and its holder wraps this layout; while
     * null, every position takes its view type from the bean.
     */
    private var headerLayout: LinearLayout? = null

    /**
     * The header type is -1 so it cannot clash with a contactType used as a view type.
     */
    private val headerViewType = -1
    private val normalViewType = 1

    /**
     * The strings are read once, at construction. MenuClickListener finds the tapped entry by
     * comparing its text to these values.
     */
    private val stickText = AppContextUtil.getString(R.string.message_stick)
    private val cancelStickText = AppContextUtil.getString(R.string.message_cancel_stick)
    private val deleteText = AppContextUtil.getString(R.string.message_delete)
    private val deleteAllText = AppContextUtil.getString(R.string.message_delete_all)
    private val markAllReadText = AppContextUtil.getString(R.string.message_all_change_to_read)

    /**
     * Each read calls requireActivity, which throws if the fragment is not attached to an
     * activity, so menus and dialogs must be opened while it is.
     */
    val activity: FragmentActivity
        get() {
            MethodTrace.enter(11385)
            val activity = fragment.requireActivity()
            MethodTrace.exit(11385)
            return activity
        }

    /**
     * The fragment's Resources are read once, on first access, and cached.
     */
    val resources: Resources by lazy {
        MethodTrace.enter(11223)
        val fragmentResources = fragment.resources
        MethodTrace.exit(11223)
        fragmentResources
    }

    /**
     * Every bind passes this same mode.
     */
    private val itemBindMode = ItemBindMode.DEFAULT

    private val diffCallback = DiffCallback()

    private val differ: ListDiffer<ConversationBean>

    /**
     * This runs after the property initializers above. The differ is built with diffCallback and
     * the DiffExecutors.DEFAULT executor, and it reports changes through AdapterUpdateCallback.
     */
    init {
        differ = ListDiffer(
            AdapterUpdateCallback(this),
            DifferConfig.Builder(diffCallback)
                .setBackgroundExecutor(DiffExecutors.DEFAULT.get())
                .build()
        )
        MethodTrace.exit(11412)
    }

    fun getSubList(start: Int, end: Int): List<ConversationBean> {
        MethodTrace.enter(11389)
        // Any out-of-range or empty range gives an empty list instead of throwing. With 5 items,
        // (1, 3) returns items 1 and 2, while (3, 3) and (0, 6) return empty lists.
        val list = if (start < 0 || end > itemCount || start >= end) {
            emptyList()
        } else {
            // toMutableList makes a copy, so the returned sublist is a view of that copy, not of
            // the differ's list.
            differ.getCurrentList().toMutableList().subList(start, end)
        }
        MethodTrace.exit(11389)
        return list
    }

    fun submitList(list: List<ConversationBean>) {
        MethodTrace.enter(11392)
        LogUtil.log("IntimacyMsgStrategy, submitList size = ${list.size}")
        differ.submitList(list)
        MethodTrace.exit(11392)
    }

    override fun getItemViewType(position: Int): Int {
        MethodTrace.enter(11393)
        // For normal rows the bean's contactType becomes the view type, and that value is what
        // reaches createItemViewHolder.
        val type = if (headerLayout == null || position != 0) {
            differ.getCurrentList()[position].contactType
        } else {
            headerViewType
        }
        MethodTrace.exit(11393)
        return type
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(11394)
        val count = differ.getCurrentList().size
        MethodTrace.exit(11394)
        return count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(11398)
        val holder = createItemViewHolder(parent, viewType)
        MethodTrace.exit(11398)
        return holder
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(11397)
        val holder: RecyclerView.ViewHolder
        // Every view type other than -1 gets an IntimacyConversationHolder, whatever its
        // contactType.
        if (viewType == headerViewType) {
            holder = object : RecyclerView.ViewHolder(headerLayout as View) {}
        } else {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_intimacy_list, parent, false)
            holder = IntimacyConversationHolder(fragment, view) { bean, position ->
                MethodTrace.enter(11322)
                // The menu opens only for a non-null bean at a position inside the current list,
                // so taps during a list change are dropped.
                if (bean != null && position in 0 until itemCount) {
                    showMenuFor(bean, position)
                }
                MethodTrace.exit(11322)
            }
        }
        MethodTrace.exit(11397)
        return holder
    }

    private fun showMenuFor(bean: ConversationBean, pos: Int) {
        MethodTrace.enter(11402)
        val titles = arrayListOf<CharSequence>()

        // The menu holds only the delete entry. The index of a tap is mapped back to a title
        // through this same list.
        titles.add(deleteText)

        IkBottomSheetDialog.MenuTitleBuilder(activity)
            .setMessages(titles, MenuClickListener(titles, bean))
            .setNegativeButton(resources.getString(R.string.cancel), null)
            .create()
            .show()
        MethodTrace.exit(11402)
    }

    private inner class MenuClickListener(
        private val titles: ArrayList<CharSequence>,
        private val bean: ConversationBean
    ) : IkBottomSheetDialog.OnMenuItemClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            MethodTrace.enter(11305)
            // The sheet is dismissed before acting, so any confirmation dialog opened below shows
            // on its own.
            di.dismiss()
            val title = titles[i]
            when {
                title == stickText -> {
                    setConversationStick(bean, 1)
                }
                title == cancelStickText -> {
                    setConversationStick(bean, 0)
                }
                title == deleteText -> {
                    // The repository deletes the conversation, and its callback then passes the
                    // bean's userId, not the row position, to delIntimacyItemBlock.
                    ConversationRepository.deleteConversation(bean.userId) {
                        MethodTrace.enter(11307)
                        delIntimacyItemBlock(bean.userId)
                        MethodTrace.exit(11307)
                    }
                }
                title == deleteAllText -> {
                    DeleteAllConversationTrack().send()
                    IkAlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(deleteAllText)
                        .setMessage(R.string.tips_when_delete_all_message)
                        .setPositiveButton(resources.getString(R.string.cancel), null)
                        .setNegativeButton(resources.getString(com.wellara.apm.R.string.confirm)) { _, _ ->
                            MethodTrace.enter(11309)
                            markAllConversationsRead()
                            MethodTrace.exit(11309)
                        }
                        .show()
                }
                title == markAllReadText -> {
                    IkAlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(markAllReadText)
                        .setMessage(R.string.tips_when_clear_all_unread_msg)
                        .setPositiveButton(resources.getString(R.string.cancel), null)
                        .setNegativeButton(resources.getString(com.wellara.apm.R.string.confirm)) { _, _ ->
                            MethodTrace.enter(11303)
                            // The conversations are cleared first, then the family entries are
                            // marked read.
                            clearAllConversations()
                            markFamilyRead()
                            MethodTrace.exit(11303)
                        }
                        .show()
                }
            }
            MethodTrace.exit(11305)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(11405)
        // The position argument is not used. bindItem reads the holder's own adapterPosition
        // instead.
        bindIfAttached(holder, position)
        MethodTrace.exit(11405)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        MethodTrace.enter(11407)
        // A holder skipped by onBindViewHolder because it was detached gets its data here once it
        // attaches, so every visible row ends up bound.
        bindItem(holder)
        MethodTrace.exit(11407)
    }

    fun bindIfAttached(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(11404)
        // While detached, binding waits for onViewAttachedToWindow.
        if (!holder.itemView.isAttachedToWindow) {
            MethodTrace.exit(11404)
            return
        }
        bindItem(holder)
        MethodTrace.exit(11404)
    }

    fun bindItem(holder: RecyclerView.ViewHolder) {
        MethodTrace.enter(11406)
        // adapterPosition is negative while the holder has no position, and it can be past the end
        // after the list shrinks. In either case the bind is skipped rather than indexing out of
        // bounds.
        if (holder.adapterPosition < 0 || holder.adapterPosition >= itemCount) {
            MethodTrace.exit(11406)
            return
        }
        if (holder is IntimacyConversationHolder) {
            // The header holder is not an IntimacyConversationHolder, so it is never bound here.
            holder.bind(itemBindMode, differ.getCurrentList()[holder.adapterPosition])
        }
        MethodTrace.exit(11406)
    }

    private class DiffCallback : DiffUtil.ItemCallback<ConversationBean>() {

        override fun areItemsTheSame(oldItem: ConversationBean, newItem: ConversationBean): Boolean {
            MethodTrace.enter(11310)
            // Rows are matched by userId, so the same user keeps the same row across lists.
            val be = oldItem.userId == newItem.userId
            MethodTrace.exit(11310)
            return be
        }

        override fun areContentsTheSame(oldItem: ConversationBean, newItem: ConversationBean): Boolean {
            MethodTrace.enter(11314)
            // Only these four fields decide whether a row is rebound. If any other field of the
            // bean changes while all four stay equal, the row keeps showing the old data.
            val be = oldItem.versionId == newItem.versionId
                    && oldItem.unreadCount == newItem.unreadCount
                    && oldItem.lastMsg.versionId == newItem.lastMsg.versionId
                    && oldItem.onlineStatus == newItem.onlineStatus
            MethodTrace.exit(11314)
            return be
        }
    }

}
