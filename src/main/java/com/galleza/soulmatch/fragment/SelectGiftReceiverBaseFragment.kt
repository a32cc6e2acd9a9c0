/*
 * Provides a base fragment that shows a list of gift receivers inside a pull-to-refresh layout
 * that can load more rows. Subclasses supply the row layout and the row binding, and the inner
 * adapter calls both for each row. When the view is created, the fragment wires the refresh and
 * load-more listeners, attaches the adapter and layout manager, runs onBindViews, and then starts
 * the first refresh. Rows enter through setData, which replaces them, or through addData, which
 * appends them.
 */
package com.galleza.soulmatch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.view.SelectGiftReceiverDialog
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

abstract class SelectGiftReceiverBaseFragment : BaseFragment() {
    var dialogListener: SelectGiftReceiverDialog.SelectionListener? = null
    /**
     * The adapter is created lazily on first use and lives as long as the fragment, so its rows
     * outlast a destroyed view until the next refresh replaces them.
     */
    protected val adapter by lazy { ReceiverAdapter() }
    protected lateinit var refreshView: SmartRefreshLayout
    var selectedPosition = 0
    /** The gender a page lists; 0 lists everyone. */
    var genderFilter = 0
    var refreshTime = 0L
    var state = 0

    abstract fun getItemLayout(): Int

    abstract fun bindItem(view: View, item: Any?)

    /** Called once the list is set up, before the first load. */
    open fun onBindViews() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_gift_receiver, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root of the inflated layout must be a SmartRefreshLayout, or this cast throws a
        // ClassCastException.
        val refreshView = view as SmartRefreshLayout
        // Reading refreshView before onViewCreated has run throws
        // UninitializedPropertyAccessException.
        this.refreshView = refreshView
        // pull-to-refresh reloads, scrolling to the end loads the next page
        refreshView.K0(OnRefreshListener { onRefresh() })
        refreshView.XI(OnLoadMoreListener { onLoadMore() })
        requireView()
            .findViewById<RecyclerView>(R.id.groupChatRecyclerview).adapter = adapter
        requireView()
            .findViewById<RecyclerView>(R.id.groupChatRecyclerview).layoutManager = SafeLinearLayoutManager(context)
        onBindViews()
        // The first load runs each time a view is created, after onBindViews, so subclass setup is
        // in place before any rows arrive.
        onRefresh()
    }

    /**
     * Rebinds every row without changing the rows themselves.
     */
    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    /** Loads the first page; a page that loads all at once overrides [loadData] instead. */
    open fun onRefresh() = loadData()

    open fun loadData() {}

    /** Loads the next page. */
    open fun onLoadMore() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class ReceiverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Any?) {
            bindItem(itemView, item)
        }
    }

    inner class ReceiverAdapter : RecyclerView.Adapter<ReceiverViewHolder>() {
        private val rows = mutableListOf<Any?>()

        /** Setting the rows replaces them all; an empty list clears the list. */
        var items: List<Any?>
            get() = rows
            set(value) {
                rows.clear()
                rows.addAll(value)
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiverViewHolder {
            // Passing the parent with attach set to false gives the row its RecyclerView layout
            // params without adding it to the parent.
            val view = LayoutInflater.from(parent.context).inflate(getItemLayout(), parent, false)
            return ReceiverViewHolder(view)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ReceiverViewHolder, position: Int) {
            holder.bind(items[position])
        }

        fun setData(list: List<Any?>) {
            items = list
        }

        fun addData(list: List<Any?>) {
            val startIndex = rows.size
            rows.addAll(list)
            // Only the new range is announced, so existing rows are not rebound. For example, with
            // 10 rows, appending 5 reports 5 insertions starting at index 10.
            notifyItemRangeInserted(startIndex, list.size)
        }
    }
}
