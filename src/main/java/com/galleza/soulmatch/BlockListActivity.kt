/*
 * Shows the user's block list as a paged list and lets the user unblock a person or open their
 * profile. Pages come from a BlockUserViewModel: the refresh layout calls loadFirstPage or
 * loadNextPage, and the view model's notify LiveData reports the outcome. The observer then either
 * replaces the adapter's items or appends to them, depending on the refresh layout's state.
 * listOffset tracks how many rows are loaded and is sent as the offset for the next page. A long
 * press asks for confirmation before unblocking, and a tip header appears briefly after the first
 * non-empty load.
 */
package com.galleza.soulmatch

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.http.UserBlackListBean
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.soulmatch.viewmodel.BlockNetType
import com.galleza.soulmatch.viewmodel.BlockUserViewModel
import com.galleza.windmoon.ViewHolderHelpers
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.HeaderRecyclerAdapter
import com.galleza.windmoon.LogHelper
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.ScreenHelper
import com.galleza.windmoon.StatusBarHelper
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.Trace
import com.galleza.windmoon.ViewModelHelper
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @Desc: 屏蔽名单
 */
class BlockListActivity : BaseSettingActivity() {
    /**
     * Starts the screen from the given context with a plain intent that carries no extras.
     */
    class Builder(private val context: Context){
        fun start() {
            Trace.enter(24234)
            context.startActivity(Intent(context, BlockListActivity::class.java))
            Trace.exit(24234)
        }
    }
    init { Trace.enter(23336)
    Trace.exit(23336)
    }
    private lateinit var blockViewModel: BlockUserViewModel
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View

    /**
     * Count of real rows held by the adapter, passed to loadList for the next page. It is reset
     * after a replace, an append or a removal: for example, 20 rows plus an appended 10 gives 30,
     * and removing one gives 29.
     */
    private var listOffset = 0
    /**
     * Set the first time showTipsHeader runs, so the tip appears at most once per activity
     * instance even if later first-page loads return rows.
     */
    private var tipsShown = false

    private val adapter : BlockAdapter = BlockAdapter()
    /**
     * Built by createTipsHeader during setupRecyclerView, so it exists before any observer result
     * can call showTipsHeader.
     */
    private lateinit var tipsHeader : View

    override fun getLayoutId(): Int {
        return R.layout.activity_block_list
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Trace.windowFocus(this,hasFocus)
    }

    /**
     * setupRefreshLayout runs before setupRecyclerView, and handleMessage() is called only after
     * both, so refreshLayout and the adapter are ready when it runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Trace.enter(23306)
        super.onCreate(savedInstanceState)
        // Gives the spacer the status bar's height so the content starts below the status bar.
        findViewById<Space>(R.id.statusBarSpace).layoutParams =
            LinearLayout.LayoutParams(0, StatusBarHelper.height(this))
        // The view model comes from a provider built on the application object rather than on this
        // activity.
        blockViewModel = ViewModelHelper.forApplication(GlobalContext.getApplication()).get(BlockUserViewModel::class.java)
        emptyView = findViewById<SoulMatchListEmptyView>(R.id.black_list_empty_view)
        setupRefreshLayout()
        setupRecyclerView()
        refreshLayout.handleMessage()
        Trace.exit(23306)
    }

    private fun setupRecyclerView() {
        Trace.enter(23319)
        recyclerView = findViewById(R.id.black_list_recyclerview)
        recyclerView.layoutManager = SafeLinearLayoutManager(baseContext)
        recyclerView.adapter = adapter
        createTipsHeader()
        Trace.exit(23319)
    }

    private fun showTipsHeader() {
        Trace.enter(23323)
        if(tipsShown){
            Trace.exit(23323); return
        }
        // The header sits at adapter position 0, which is why the insert and the later removal
        // both notify position 0.
        if(!adapter.containsHeader(tipsHeader)){
            adapter.addHeader(tipsHeader)
            adapter.notifyItemInserted(0)

            // Removes the tip again after 1000 ms. It checks containment first in case the header
            // is already gone; tipsShown stays true, so the tip does not come back.
            recyclerView.postDelayed({
                Trace.enter(9662)
                if(adapter.containsHeader(tipsHeader)){
                    adapter.removeHeader(tipsHeader)
                    adapter.notifyItemRemoved(0)
                }
                Trace.exit(9662)
            }, 1000L)

        }
        tipsShown = true
        Trace.exit(23323)
    }

    private fun createTipsHeader() {
        Trace.enter(23325)
        tipsHeader = TextView(this).apply {
            // Full screen width by 40 dp converted to pixels.
            layoutParams = ViewGroup.LayoutParams(ScreenHelper.getScreenWidth(baseContext), ViewHolderHelpers.dpToPx(40))
            text = resources.getString(R.string.black_list_del_tip)
            setTextColor(resources.getColor(R.color.inke_color_white))
            gravity = Gravity.CENTER
            setBackgroundColor(resources.getColor(R.color.sm_pink))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            typeface = Typeface.DEFAULT_BOLD
        }
        Trace.exit(23325)
    }

    private fun setupRefreshLayout() {
        Trace.enter(23312)
        refreshLayout = findViewById(R.id.black_list_smartrefreshlayout)
        // loadFirstPage and loadNextPage are handed over as function references to K0 and XI.
        refreshLayout.K0(::loadFirstPage)
        refreshLayout.XI(::loadNextPage)
        // Observed with this activity as the lifecycle owner. A value equal to
        // BlockNetType.FAIL.ordinal is a failure. Any other non-null value goes to the replace
        // branch when `XI$K0`() is true, or to the append branch when onChange() is true. If
        // neither is true, the result is ignored and the taken list is never read.
        blockViewModel.notify.observe(this) {
                Trace.enter(8292)
                Trace.enter(8299)
                it?.apply {
                    if(this == BlockNetType.FAIL.ordinal){
                        LogHelper.info( "获取黑名单列表失败")
                        ToastHelper.postToast("获取黑名单列表失败")
                        with(refreshLayout){
                            handleMessage(0)
                            `K0$XI`()
                        }

                    } else if(refreshLayout.`XI$K0`()){
                        // The rows are read through takeBlockList only on success, and hasMore
                        // from the view model is passed to XI.
                        applyBlockList(blockViewModel.takeBlockList())
                        with(refreshLayout){
                            XI(blockViewModel.hasMore)
                            handleMessage(0)
                        }
                    } else if(refreshLayout.onChange()){
                        appendBlockList(blockViewModel.takeBlockList())
                        with(refreshLayout){
                            XI(blockViewModel.hasMore)
                            `K0$XI`()
                        }
                    }
                }
                Trace.exit(8299)
                Trace.exit(8292)
            }
        Trace.exit(23312)
    }

    /**
     * The listener argument is unused, and calling loadList with no offset requests the first
     * page.
     */
    private fun loadFirstPage(listener: RefreshLayout) {
        Trace.enter(23327)
        blockViewModel.loadList()
        Trace.exit(23327)
    }

    /**
     * Sends the current row count so the next request starts after the rows already shown.
     */
    private fun loadNextPage(listener: RefreshLayout) {
        Trace.enter(23329)
        blockViewModel.loadList(listOffset)
        Trace.exit(23329)
    }

    private fun applyBlockList(list: List<UserBlackListBean>) {
        Trace.enter(23330)
        // Updates the empty view from the new list before the adapter changes, so an empty first
        // page shows the empty view and never triggers the tip.
        updateEmptyView(list)
        adapter.replaceItems(list)
        listOffset = adapter.getRealItemCount()
        // The tip is shown only when the first page has rows.
        if (list.isNotEmpty()) {
            showTipsHeader()
        }
        Trace.exit(23330)
    }

    private fun updateEmptyView(list: List<UserBlackListBean>) {
        Trace.enter(23331)
        if(list.isEmpty()){
            emptyView.visibility = View.VISIBLE
        } else {
            // INVISIBLE hides the empty view but keeps its layout space.
            emptyView.visibility = View.INVISIBLE
        }
        Trace.exit(23331)
    }

    private fun appendBlockList(list: List<UserBlackListBean>) {
        Trace.enter(23333)
        adapter.appendItems(list)
        listOffset = adapter.getRealItemCount()
        Trace.exit(23333)
    }

    inner class BlockAdapter : HeaderRecyclerAdapter() {
        /**
         * Holds only the real rows. bindItemView indexes this list directly with the position
         * passed to onBindRealViewHolder.
         */
        private val items: ArrayList<UserBlackListBean>

        init { Trace.enter(12575)
        items = ArrayList()
        Trace.exit(12575)
        }
        fun createItemHolder(group: ViewGroup, i: Int): BlockItemHolder {
            Trace.enter(12567)
            val itemView: View =
                LayoutInflater.from(group.context).inflate(R.layout.item_block_list, group, false)
            val blockItemHolder = BlockItemHolder(itemView)
            Trace.exit(12567)
            return blockItemHolder
        }

        fun bindItemView(holder: BlockItemHolder, position: Int) {
            Trace.enter(12570)
            val item = items.get(position)
            holder.bind(item)
            Trace.exit(12570)
        }

        override fun getRealItemViewType(i: Int): Int {
            // Every real row uses the same view type, 1.
            return 1
        }

        override fun getRealItemCount(): Int {
            Trace.enter(12565)
            val size = items.size
            Trace.exit(12565)
            return size
        }

        fun replaceItems(list: List<UserBlackListBean>){
            Trace.enter(12572)
            // Clears and refills the list, then rebinds everything, so no stale rows remain from
            // an earlier page set.
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
            Trace.exit(12572)
        }

        fun appendItems(list: List<UserBlackListBean>){
            Trace.enter(12573)
            val prevCount = items.size
            items.addAll(list)
            // Notifies only the new range: with 20 rows held and 10 appended, the insert starts at
            // 20 with a count of 10. An empty list gives a count of 0.
            notifyItemRangeInserted(prevCount, items.size - prevCount)
            Trace.exit(12573)
        }

        /**
         * Removes the first row equal to bean and keeps listOffset in step, so the next page
         * starts from the reduced count. Removing the last row makes the empty view visible.
         */
        fun removeItem(bean : UserBlackListBean){
            Trace.enter(12574)
            items.remove(bean)
            listOffset = items.size
            notifyDataSetChanged()
            updateEmptyView(items)
            Trace.exit(12574)
        }

        override fun onBindRealViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            Trace.enter(12571)
            // The cast holds because onCreateRealViewHolder only ever returns a BlockItemHolder.
            bindItemView(holder as BlockItemHolder, position)
            Trace.exit(12571)
        }

        override fun onCreateRealViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
            Trace.enter(12568)
            val createItemHolder = createItemHolder(group, i)
            Trace.exit(12568)
            return createItemHolder
        }
    }

    inner class BlockItemHolder(itemView : View): RecyclerView.ViewHolder(itemView) {
        init { Trace.enter(25123)
        Trace.exit(25123)
        }
       /**
        * Called on every bind. Holders are reused, so both listeners are replaced each time to
        * capture the bean now shown.
        */
       internal fun bind(bean: UserBlackListBean){
            Trace.enter(24576)
            itemView.findViewById<TextView>(R.id.blockListName).text = bean.nick
            itemView.findViewById<SafetySimpleDraweeView>(R.id.blockListAvatar).setImageURI(bean.portrait)
            // Returning true consumes the long press so it does not also count as a click. The
            // dialog is built in a main-dispatcher coroutine, and its Job is passed with the view
            // to attachNodeHost.
            itemView.setOnLongClickListener {
                Trace.enter(4947)
                val result = GlobalScope.launch (Dispatchers.Main) {
                    IkAlertDialog.Builder(this@BlockListActivity).setTitle(resources.getString(R.string.tip))
                        .setMessage(resources.getString(R.string.block_list_unblock_tips))
                        .setNegativeButton(resources.getString(R.string.confirm)
                        ) { dialog, _ ->
                            val loadingDialog = IkLoadingDialog.Builder(this@BlockListActivity).create()
                            // The button labelled confirm unblocks by bean.id. When the returned
                            // LiveData delivers a non-null result, the row is removed and the
                            // loading dialog is dismissed.
                            blockViewModel.delBlockUser(bean.id).observe(this@BlockListActivity) { r ->
                                    r?.apply {
                                        adapter.removeItem(bean)
                                        loadingDialog.dismiss()
                                    }
                                }
                            dialog.dismiss()
                        }.setPositiveButton(resources.getString(R.string.cancel), null)
                        .show()
                }
                ViewClickHelpers.attachNodeHost(result,it)
                Trace.exit(4947)
                true
            }
            ViewClickHelpers.installAccessibilityClick(itemView)
            itemView.setOnClickListener {
                Trace.enter(10239)
                // A tap for which ClickThrottle.shouldThrottle returns true is dropped without
                // opening anything.
                if(ClickThrottle.shouldThrottle(it)){
                    Trace.exit(10239)
                    return@setOnClickListener
                }

                // Opens the profile of the tapped bean's id from a main-dispatcher coroutine, and
                // passes its Job with the view to attachNodeHost.
                val launch = GlobalScope.launch (Dispatchers.Main) {
                    UserInfoActivity.Builder(this@BlockListActivity, bean.id).start()
                }
                ViewClickHelpers.attachNodeHost(launch, it)
                Trace.exit(10239)
            }
            Trace.exit(24576)
       }
    }
}
