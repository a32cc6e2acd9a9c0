/*
 * Shows contacts in a RecyclerView and renders any row whose user id is 0 as a footer. Callers
 * build a list, optionally run it through appendPlaceholder to add a trailing placeholder, and
 * pass it to submitList. The ListDiffer works out the changes, and AdapterUpdateCallback applies
 * them here. Every adapter callback reads differ.currentList, so counts, view types and bindings
 * follow the last list the differ applied.
 */
package com.galleza.windmoon

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.UserOnlineBean
import com.quavatro.ingkee.common.plugin.model.UserModel

/**
 * 适配联系人的适配器
 */
internal class ContactAdapter(private val ctx: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this enter and
     * the exit in the later init block bracket the setup of the fields declared between them.
     */
    init {
        TraceServiceImpl.enter(9495)
    }

    /**
     * onCreateViewHolder and onBindViewHolder tell rows apart only by comparing with this value,
     * so it must stay different from contactViewType.
     */
    private var footerViewType = 0
    private val contactViewType = 1
    /**
     * One shared instance is appended by appendPlaceholder, so a second call finds it as the last
     * item and does not add it again.
     */
    private val placeholderItem = ContactItem(UserOnlineBean(UserModel.EMPTY))
    private val diffCallback = ContactDiffCallback()
    /**
     * Diffs run on DiffExecutors' executor. AdapterUpdateCallback passes the computed changes to
     * this adapter.
     */
    private val differ = ListDiffer<ContactItem>(
        AdapterUpdateCallback(this),
        DifferConfig.Builder<ContactItem>(diffCallback)
            .executor(DiffExecutors.executor.get())
            .build()
    )

    init {
        TraceServiceImpl.exit(9495)
    }

    override fun getItemViewType(position: Int): Int {
        TraceServiceImpl.enter(9487)
        // Any item whose user id is 0 is treated as a footer, whatever list it came from, and
        // position must index into differ.currentList.
        val result = when (differ.currentList[position].user.user.id) {
            0 -> footerViewType
            else -> contactViewType
        }
        TraceServiceImpl.exit(9487)
        return result
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        TraceServiceImpl.enter(9488)
        val viewHolder = if (viewType == footerViewType) {
            val view = LayoutInflater.from(ctx)
                .inflate(R.layout.item_contacted_intimacy_footer, parent, false)
            FooterViewHolder(view)
        } else {
            val view = LayoutInflater.from(ctx)
                .inflate(R.layout.item_recent_online_list, parent, false)
            RecentOnlineUserViewHolder(ctx, view)
        }
        TraceServiceImpl.exit(9488)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        TraceServiceImpl.enter(9489)
        // Footer rows bind nothing. Other rows are cast to RecentOnlineUserViewHolder, which holds
        // because onCreateViewHolder creates that class for every non-footer view type.
        if (getItemViewType(position) != footerViewType) {

            val bean = differ.currentList[position]
            (holder as RecentOnlineUserViewHolder).bind(bean, position)
        }
        TraceServiceImpl.exit(9489)
    }

    override fun getItemCount(): Int {
        TraceServiceImpl.enter(9490)
        val itemCount = differ.currentList.size
        TraceServiceImpl.exit(9490)
        return itemCount
    }

    fun submitList(list: MutableList<ContactItem>) {
        TraceServiceImpl.enter(9493)
        // Counts and bindings read differ.currentList, so rows change only once the differ
        // applies this list.
        differ.submitList(list)
        TraceServiceImpl.exit(9493)
    }

    /**
     * Appends the placeholder item unless it is already the last item.
     */
    fun appendPlaceholder(data: MutableList<ContactItem>): MutableList<ContactItem> {
        TraceServiceImpl.enter(9494)
        val size = data.size
        // Only the last item is checked, through ContactItem's equals: [] becomes [p], [a] becomes
        // [a, p], [a, p] stays as it is, and [p, a] becomes [p, a, p]. The list passed in is
        // changed in place and returned.
        when {
            size < 1 -> data.add(placeholderItem)
            data[size - 1] != placeholderItem -> // we add a placeholder item at the end of the list
                data.add(placeholderItem)
            else -> {
                // nothing to do, placeholder already in the list
            }
        }

        TraceServiceImpl.exit(9494)
        return data
    }
}
