/*
 * Shows a family's pending join applications in a pull-to-refresh, paged list and lets the viewer
 * approve or reject each one. The activity reads the family id from its launch intent and observes
 * the view model's applyList LiveData. Each emission is copied into the adapter, both refresh
 * spinners are closed, and AutoPassInitializer runs. initView wires the list and its refresh and
 * load-more listeners, then asks the view model for the first page. Each row's approve or reject
 * button sends a single-user audit through FamilyApi, removes the row locally according to the
 * reply, and sets needRefreshAfterAudit.
 */
package com.galleza.soulmatch.family.apply

import com.galleza.soulmatch.family.http.ApiChatGroupFamilyApplyListBean
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.family.http.ApiChatGroupFamilyApplyAuditParam
import com.galleza.soulmatch.family.http.ApplyMemberBean
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.CompleteCallback
import com.galleza.windmoon.FamilyApi
import com.galleza.windmoon.JobBinder
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.fragmentViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * ## 家族申请列表Activity
 */
class FamilyApplyListActivity : AppCompatActivity() {
    internal val viewModel: FamilyApplyModel by viewModels()
    /**
     * Read once, on first use, under the same key that start() writes. A missing extra yields -1,
     * and the audit calls narrow the value with toInt().
     */
    internal val familyId: Long by lazy {
        MethodTrace.enter(3488)
        val id = intent.getLongExtra(FAMILY_ID_KEY, -1)
        MethodTrace.exit(3488)
        id
    }
    /**
     * Set to true by both row reply handlers; for approve this happens whatever the reply code
     * was.
     */
    internal var needRefreshAfterAudit: Boolean = false
    /**
     * Backs isAutoPassEnabled and setAutoPass; it starts false each time the activity is created.
     */
    private var autoPassReady = false

    /**
     * Results arrive later through the applyList observer registered in onCreate, not from this
     * call.
     */
    fun refresh() = viewModel.refresh()

    /** Only the family's creator, deputies and elders (roles 1 to 3) set the auto-pass. */
    fun checkManager(): Boolean = (viewModel.applyListBean?.role ?: 127) in 1..3

    fun getApplyListBean(): ApiChatGroupFamilyApplyListBean? = viewModel.applyListBean

    /** Shows the auto-pass switch on for state 1. */
    fun updateAutoPass(state: Int) {
        // Any state other than 1, for example 0 or 2, leaves the switch unselected.
        findViewById<AppCompatImageView>(R.id.btn_auto_pass).isSelected = state == 1
    }

    /** Takes the reply of a one-tap audit of every application (BulkActionClickListener): as a single
     * audit's reply does, 403 (no longer allowed to audit) closes the page. */
    fun handleResult(result: com.galleza.windmoon.ApiResult<*>) {
        // Every other error code is ignored here.
        if (result.errorCode == 403) finish()
    }

    /** Whether the auto-pass switch has its click and state observer already. */
    fun isAutoPassEnabled(): Boolean = autoPassReady

    fun setAutoPass(ready: Boolean) {
        autoPassReady = ready
    }
    private lateinit var refreshLayout: SmartRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(3491)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_apply_list)

        // LiveData delivers values only once the activity is at least started, so refreshLayout,
        // which is assigned in initView below, is set before the first callback. Both finish calls
        // run on every emission, so whichever spinner is active stops.
        viewModel.applyList.observe(this) {
            adapter.submitList(it.list)
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            // A new AutoPassInitializer is built and invoked on every list emission, not only the
            // first.
            AutoPassInitializer(this)()
        }
        initView()
        MethodTrace.exit(3491)
    }

    /**
     * The one lazy instance is shared by the RecyclerView and by the row holders, which remove
     * rows through activity.adapter.
     */
    internal val adapter: ApplyAdapter by lazy {
        MethodTrace.enter(3489)
        val applyAdapter = ApplyAdapter()
        MethodTrace.exit(3489)
        applyAdapter
    }

    private fun initView() {
        MethodTrace.enter(3494)
        val rvApplyList = findViewById<RecyclerView>(R.id.rv_apply_list)
        refreshLayout = findViewById(R.id.refresh_layout)
        rvApplyList.layoutManager = LinearLayoutManager(applicationContext)
        rvApplyList.adapter = adapter
        // Pull-down goes back to the view model, and the new page arrives through the observer.
        refreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }

        refreshLayout.setOnLoadMoreListener {
            MethodTrace.enter(3434)
            // A null value, meaning no page yet, does nothing. If hasNext is true but a request is
            // running or loaded is set, no duplicate request is sent, and the spinner stays until
            // the observer's next emission closes it.
            viewModel.applyList.value?.also {
                if (it.hasNext) {
                    if (!it.loading && !it.loaded) {
                        viewModel.loadMore()
                    }
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
            MethodTrace.exit(3434)
        }

        // The first request is sent only after both listeners are attached.
        viewModel.refresh()
        MethodTrace.exit(3494)
    }

    inner class ApplyAdapter : RecyclerView.Adapter<ApplyViewHolder>() {
        /**
         * This is the adapter's own copy, so removeItem never touches the view model's list. A
         * later refresh replaces it wholesale.
         */
        private val items: MutableList<ApplyMemberBean> = mutableListOf<ApplyMemberBean>()

        fun submitList(newItems: List<ApplyMemberBean>) {
            MethodTrace.enter(3478)
            items.clear()
            items.addAll(newItems)
            // The whole list is replaced, so a full rebind is used rather than a per-item diff.
            notifyDataSetChanged()
            MethodTrace.exit(3478)
        }

        fun removeItem(position: Int) {
            MethodTrace.enter(3458)
            // An adapterPosition of -1 (a holder already detached) or an index past the end is
            // ignored, so a late reply cannot remove the wrong row or throw.
            if (position in items.indices) {
                items.removeAt(position)
                notifyItemRemoved(position)
            }
            MethodTrace.exit(3458)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplyViewHolder {
            MethodTrace.enter(3480)
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_family_apply, parent, false)
            val holder = ApplyViewHolder(this@FamilyApplyListActivity, view)
            MethodTrace.exit(3480)
            return holder
        }

        override fun onBindViewHolder(
            holder: ApplyViewHolder,
            position: Int
        ) {
            MethodTrace.enter(3483)
            holder.bind(items[position])
            MethodTrace.exit(3483)
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(3486)
            var size = items.size
            MethodTrace.exit(3486)
            return size
        }

    }

    class ApplyViewHolder(
        val activity: FamilyApplyListActivity,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            data: ApplyMemberBean
        ) {
            MethodTrace.enter(3420)
            // Views are looked up on each bind. Both click listeners are reassigned too, so a
            // recycled holder always captures its current row's data.
            val tvUserName = itemView.findViewById<TextView>(R.id.tv_user_name)
            val tvMessage = itemView.findViewById<TextView>(R.id.tv_message)
            val tv_approve = itemView.findViewById<TextView>(R.id.tv_approve)
            val tv_reject = itemView.findViewById<TextView>(R.id.tv_reject)

            tvUserName.text = data.user.nick
            if (!data.reason.isNullOrEmpty()) {
                tvMessage.visibility = View.VISIBLE
                tvMessage.text = data.reason
            } else {
                tvMessage.visibility = View.GONE
            }

            // Audit action 1: approve the application
            tv_approve.setOnClickListener { view ->
                MethodTrace.enter(3496)
                if (ClickThrottle.isFastClick(view)) {
                    MethodTrace.exit(3496)
                    return@setOnClickListener
                }
                // Runs on the main dispatcher, so the reply handlers can touch the adapter and
                // finish the activity directly.
                val job = GlobalScope.launch(Dispatchers.Main) {
                    MethodTrace.enter(3419)
                    val loading = IkLoadingDialog.Builder(activity).create()
                    activity.fragmentViewModel(
                        FamilyApi::class.java,
                        {
                            MethodTrace.enter(3380)
                            // Audit action 1 with a one-element user list; for example familyId 42
                            // and userId 7 give (42, 1, [7]).
                            val result = auditApply(ApiChatGroupFamilyApplyAuditParam(activity.familyId.toInt(), 1, arrayListOf(data.user.userId)))
                            MethodTrace.exit(3380)
                            result
                        },
                        { result ->
                            MethodTrace.enter(3373)
                            when (result.errorCode) {
                                // adapterPosition is read when the reply arrives, so it already
                                // reflects rows removed in the meantime. Codes 0 and 100402 remove
                                // the row. 100408 keeps it and toasts the server message or a
                                // fixed fallback. Any other code leaves the list unchanged.
                                0, 100402 -> activity.adapter.removeItem(adapterPosition)
                                403 -> activity.finish()
                                100408 -> ToastHelper.postToast(result.errorMsg ?: "群组已满员，无法通过加入申请")
                            }
                            activity.needRefreshAfterAudit = true
                            MethodTrace.exit(3373)
                        },
                        { result ->
                            MethodTrace.enter(3371)
                            val message = result.errorMsg
                            // Falls back to a fixed text when the message is null or blank.
                            ToastHelper.postToast(if (message.isNullOrBlank()) "通过失败" else message)
                            MethodTrace.exit(3371)
                        },
                        CompleteCallback {
                            MethodTrace.enter(3482)
                            // Closes the dialog built at the start of this coroutine once the call
                            // has finished, whichever handler ran.
                            loading.dismiss()
                            MethodTrace.exit(3482)
                        }
                    )
                    MethodTrace.exit(3419)
                }
                JobBinder.bind(job, view)
                MethodTrace.exit(3496)
            }

            // Audit action 2: reject the application
            tv_reject.setOnClickListener { view ->
                MethodTrace.enter(3481)
                if (ClickThrottle.isFastClick(view)) {
                    MethodTrace.exit(3481)
                    return@setOnClickListener
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    val loading = IkLoadingDialog.Builder(activity).create()
                    activity.fragmentViewModel(
                        FamilyApi::class.java,
                        {
                            MethodTrace.enter(3499)
                            // Same request as approve, but with audit action 2.
                            val result = auditApply(ApiChatGroupFamilyApplyAuditParam(activity.familyId.toInt(), 2, arrayListOf(data.user.userId)))
                            MethodTrace.exit(3499)
                            result
                        },
                        {
                            // Unlike approve, this handler ignores the reply's code and always
                            // removes the row.
                            activity.adapter.removeItem(adapterPosition)
                            activity.needRefreshAfterAudit = true
                        },
                        { result ->
                            MethodTrace.enter(3460)
                            val message = result.errorMsg
                            // Falls back to a fixed text when the message is null or blank.
                            ToastHelper.postToast(if (message.isNullOrBlank()) "拒绝失败" else message)
                            MethodTrace.exit(3460)
                        },
                        CompleteCallback {
                            MethodTrace.enter(3432)
                            loading.dismiss()
                            MethodTrace.exit(3432)
                        }
                    )
                }
                JobBinder.bind(job, view)
                MethodTrace.exit(3481)
            }
            MethodTrace.exit(3420)
        }
    }

    /** Opens the family's join requests; the list loads its first page itself. */
    class Builder(private val context: Context) {
        /**
         * Widens the Int id to Long and forwards it to the companion start.
         */
        fun start(familyId: Int, firstPage: ApiChatGroupFamilyApplyListBean?) = start(context, familyId.toLong())
    }

    companion object {
        private const val FAMILY_ID_KEY = "family_id"

        /**
         * Stores the id as a Long extra, which familyId reads back with getLongExtra.
         */
        fun start(context: Context, familyId: Long) {
            MethodTrace.enter(3476)
            val intent = android.content.Intent(context, FamilyApplyListActivity::class.java)
            intent.putExtra(FAMILY_ID_KEY, familyId)
            context.startActivity(intent)
            MethodTrace.exit(3476)
        }
    }
}
