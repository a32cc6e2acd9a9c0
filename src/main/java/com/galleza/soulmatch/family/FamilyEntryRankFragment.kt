/*
 * Shows a paged ranking list of families, fetched through FamilyApiService with the rank type
 * taken from the fragment arguments. onViewCreated wires the list and the refresh layout, then
 * loads page zero. Each API result goes to showRankList, which settles the refresh indicator,
 * toggles the empty view, appends rows through RankAdapter.submit and turns load-more on only
 * while the total exceeds the rows held. A pull-to-refresh also asks the activity-scoped view
 * model to reload its own family data. Row buttons open a join dialog or a loading dialog for
 * family details from coroutines started on the main dispatcher.
 */
package com.galleza.soulmatch.family

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.family.details.FamilyDetailActivity
import com.galleza.soulmatch.family.http.ApiChatGroupRankBean
import com.galleza.soulmatch.family.http.SimpleFamily
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.windmoon.ApiCallback
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.FamilyApiService
import com.galleza.windmoon.FamilyJoinHelper
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.dismissSafely
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.observeSkipFirst
import com.galleza.windmoon.requestApi
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.trimSpecialChars
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FamilyEntryRankFragment : BaseFragment() {

    // The view model is expected to already exist in the hosting activity.
    val viewModel: FamilyEntryViewModel by activityViewModels({
        // This factory always throws, so the first read of viewModel fails with
        // IllegalStateException unless the activity already holds a FamilyEntryViewModel.
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                throw IllegalStateException("parentViewModel does not init")
            }
        }
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_family_entry_rank, container, false)
    }

    /**
     * With no arguments or no "type" key this yields 0, which loadPage sends as the rank type.
     */
    fun getRankType() = this.arguments?.getInt("type") ?: 0

    /**
     * The prefix is placed before the full-width colon of every row's value text, with a fixed
     * literal used when the argument is missing.
     */
    fun getPrefix(): String = this.arguments?.getString("prefix") ?: "贡献值"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.familyEntryRankRecyclerView).apply {
            layoutManager = SafeLinearLayoutManager(this@FamilyEntryRankFragment.context, RecyclerView.VERTICAL, false)
            adapter = this@FamilyEntryRankFragment.adapter
        }

        view.findViewById<SmartRefreshLayout>(R.id.familyEntryRankRefresh).apply {
            // Load-more starts off and is turned on only by showRankList once a page shows that
            // more rows exist.
            this.setEnableLoadMore(false)
            this.setOnRefreshListener {
                loadPage(0)
                viewModel.requestMyFamily()
            }
            // The next page starts at the current row count, e.g. 20 rows held gives a request
            // with start 20.
            this.setOnLoadMoreListener { loadPage(adapter.itemCount) }
        }
        this.loadPage(0)
    }

    val adapter: RankAdapter by lazy {
        RankAdapter()
    }

    private fun loadPage(start: Int) {
        // Only a request from offset 0 replaces the rows; any other offset appends.
        val isRefresh = start == 0
        this.requestApi(FamilyApiService::class.java, { fetchFamilyRank(getRankType(), start) },
            onComplete = ApiCallback { result: ApiResult<ApiChatGroupRankBean>? ->
                val bean = result?.data
                if (bean != null) {
                    this.showRankList(bean.total, bean.list ?: emptyList(), isRefresh)
                } else {
                    // A null result or null data leaves the rows and load-more as they are; only
                    // the running indicator is finished, marked as failed.
                    requireView().findViewById<SmartRefreshLayout>(R.id.familyEntryRankRefresh).apply {
                        if (isRefreshing) finishRefresh(false) else if (isLoading) finishLoadMore(false)
                    }
                }
            })
    }

    private fun showRankList(total: Int, list: List<SimpleFamily>, reset: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.familyEntryRankRefresh).apply {
            if (isRefreshing) {
                finishRefresh()
            } else if (isLoading) {
                // A delay of 0 ends the load-more animation at once.
                this.finishLoadMore(0)
            }
            // Refresh is re-enabled after every page that arrives with data.
            this.setEnableRefresh(true)
        }

        val emptyView = requireView().findViewById<SoulMatchListEmptyView>(R.id.familyEntryRankEmptyView)
        // The empty view appears when the new page is empty and either it replaces the list or the
        // current list is empty; an empty later page leaves existing rows visible.
        if (list.isEmpty() && (reset || adapter.itemCount <= 0)) {
            emptyView.visibility = View.VISIBLE
            adapter.submit(list, reset)
        } else {
            emptyView.visibility = View.GONE
            adapter.submit(list, reset)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.familyEntryRankRefresh).apply {
            // A total under 20 always disables load-more; otherwise it stays on while rows are
            // missing, e.g. total 45 with 20 rows enables it and 45 rows disables it.
            if (total < 20) {
                this.setEnableLoadMore(false)
            } else {
                val itemCount: Int = adapter.itemCount
                this.setEnableLoadMore(total > itemCount)
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {}

    inner class RankAdapter : RecyclerView.Adapter<RankViewHolder>() {
        private val items: MutableList<SimpleFamily> = ArrayList()


        override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
            // Detached holders are bound once they are attached to the window.
            if (!holder.itemView.isAttachedToWindow) {
                return
            }
            // Holders already attached are bound at once through the same attach path, so binding
            // lives in one place.
            onViewAttachedToWindow(holder)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
            return RankViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_family_entry_rank, parent, false))
        }

        override fun onViewAttachedToWindow(holder: RankViewHolder) {
            // Positions of -1 or past the end, as can occur for a holder whose row is gone, are
            // skipped instead of indexing out of range.
            if (holder.adapterPosition < 0 || holder.adapterPosition >= itemCount) return
            holder.onBind(items[holder.adapterPosition])
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * A reset clears existing rows first; the new page is then appended after dropping entries
         * already held, with an insert notice only for what is added.
         */
        fun submit(list: List<SimpleFamily>, reset: Boolean) {
            if (reset && items.isNotEmpty()) {
                this.items.clear()
                this.notifyDataSetChanged()
            }
            // removeAll compares by equals, so with 20 rows held and a 20-entry page containing 2
            // of them, 18 rows are inserted at positions 20 to 37.
            val filtered = list.toMutableList().apply { this.removeAll(this@RankAdapter.items) }

            if (filtered.isNotEmpty()) {
                val emptyPosition = itemCount
                this.items.addAll(filtered)

                this.notifyItemRangeInserted(emptyPosition, filtered.size)
            }

        }
    }

    inner class RankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun onBind(item: SimpleFamily) {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.avatar).setImageURI(item.portrait)
            itemView.findViewById<TextView>(R.id.name).apply {
                this.text = item.name
            }
            itemView.findViewById<TextView>(R.id.value).apply {
                // Renders as prefix, full-width colon, then the contribution value.
                this.text = "${getPrefix()}：${item.contribution}"
            }
            itemView.findViewById<TextView>(R.id.member).apply {
                this.text = "${item.members}人"
            }
            itemView.findViewById<TextView>(R.id.description).apply {
                this.text = item.description.trimSpecialChars(20)
            }
            itemView.findViewById<TextView>(R.id.action).apply {
                // Status 1 and status 2 each select their own fixed label; any other status shows
                // the join label.
                this.text = when (item.status) {
                    1 -> "已加入"
                    2 -> "已申请"
                    else -> "加入"
                }
                this.installAccessibilityClick()
                this.setOnClickListener {
                    // When shouldThrottle reports true for the button, the click is dropped.
                    if (it.shouldThrottle()) return@setOnClickListener
                    GlobalScope.launch(Dispatchers.Main) {
                        // For status 1 the button defers to the row's own click handler, which is
                        // set further down, instead of opening the join dialog.
                        if (item.status == 1) itemView.performClick() else {
                            FamilyJoinHelper.showJoinDialog(it.context, item.fid) {
                                // Only a true result from the dialog, for a row not yet at status
                                // 2, changes the item: it is set to 2 and just this row is
                                // rebound, so the label switches to the status-2 text.
                                if (it && item.status != 2) {
                                    item.status = 2
                                    this@FamilyEntryRankFragment.adapter.notifyItemChanged(adapterPosition)
                                }
                            }
                        }
                    }.attachNodeHost(it)
                }
            }
            itemView.installAccessibilityClick()
            itemView.setOnClickListener {
                if (it.shouldThrottle()) return@setOnClickListener
                GlobalScope.launch(Dispatchers.Main) {

                    val context = itemView.context
                    // The loading dialog is created before observing, and the observer below holds
                    // on to it so it can be closed later.
                    val dialog = IkLoadingDialog.Builder(context).create()
                    FamilyDetailActivity.observeFamilyMember(context, item.fid)
                        .observeSkipFirst {
                            // The dialog is closed on the first non-null value passed through
                            // observeSkipFirst; null values leave it open.
                            if (it != null) {
                                dialog.dismissSafely()
                            }
                        }
                }.attachNodeHost(it)
            }
        }
    }

}
