/*
 * Shows the liked list and pages through it. onCreate sizes the status bar spacer, builds the end
 * footer and clears the liked unread mark. initRecyclerView observes the view model's liked list
 * and sets up item clicks. A refresh asks the view model for the first page, which arrives through
 * that observer in applyLikedData and replaces all items. Load more requests the next page,
 * skipping the rows already shown, and refreshLikedData appends it. Both paths compare the server
 * total with the shown count to decide whether load more stays on or the end footer appears.
 */
package com.galleza.soulmatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import com.galleza.soulmatch.bean.CardBean
import com.galleza.soulmatch.bean.CardStatus
import com.galleza.soulmatch.bean.LikedData
import com.galleza.soulmatch.model.RelationshipViewModel
import com.galleza.soulmatch.view.CommonListFooterView
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.ItemAdapter
import com.galleza.windmoon.StatusBarUtil
import com.galleza.windmoon.ToastUtil
import com.galleza.windmoon.MethodTrace as TraceLogger
import com.galleza.windmoon.cleanLikedUnread
import com.galleza.windmoon.getCard
import androidx.lifecycle.Observer
import com.galleza.windmoon.ViewModelHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * 喜欢列表页面。
 */
class LikedListActivity : IMConversationListActivity() {
    /**
     * Lateinit and set in initRecyclerView, so a refresh or load more before that call would
     * throw.
     */
    private lateinit var relationshipViewModel: RelationshipViewModel
    /**
     * Built in initFooter; updateFooter attaches it only while no further pages remain.
     */
    private lateinit var footerView: CommonListFooterView
    private val adapter = ItemAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceLogger.enter(23938)
        super.onCreate(savedInstanceState)
        val statusBarSpace = findViewById<Space>(R.id.statusBarSpace)
        // A width of 0 with the status bar's height pushes the content below the status bar.
        statusBarSpace.layoutParams = LinearLayout.LayoutParams(0, StatusBarUtil.getStatusBarHeight(this))
        initFooter()
        cleanLikedUnread()
        TraceLogger.exit(23938)
    }

    private fun initFooter() {
        TraceLogger.enter(23940)
        footerView = CommonListFooterView(this)
        val width = GlobalContext.getScreenSize().width
        footerView.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        footerView.setText(GlobalContext.getString(R.string.like_list_footer_text))
        TraceLogger.exit(23940)
    }

    override fun initRecyclerView() {
        TraceLogger.enter(23941)
        super.initRecyclerView()
        relationshipViewModel = ViewModelHelper.of(GlobalContext.getApplication()).get(RelationshipViewModel::class.java)
        // The observed value is cast to LikedData?, so a value of any other type would throw here.
        relationshipViewModel.likedList.observe(this, object : Observer<Any?> {
            override fun onChanged(value: Any?) {
                TraceLogger.enter(2727)
                applyLikedDataToList(value as LikedData?)
                TraceLogger.exit(2727)
            }

            fun applyLikedDataToList(data: LikedData?) {
                TraceLogger.enter(2729)
                this@LikedListActivity.applyLikedData(data)
                TraceLogger.exit(2729)
            }

        })
        recyclerView.adapter = adapter

        adapter.itemClickListener = {userId: Int ->
            TraceLogger.enter(10152)
            UserInfoActivity.Builder(this@LikedListActivity, userId).start()
            TraceLogger.exit(10152)
        }

        // Looks up the card at the tapped position and opens it only if it still exists.
        adapter.itemEventListener = { id, position ->
            TraceLogger.enter(23985)
            getCard(position).observe(this@LikedListActivity, object : Observer<Any?> {
                override fun onChanged(value: Any?) {
                    TraceLogger.enter(20578)
                    openCard(value as CardBean?)
                    TraceLogger.exit(20578)
                }

                fun openCard(card: CardBean?) {
                    TraceLogger.enter(20581)
                    // A missing card, or one whose status equals CardStatus.DELETE.type, shows a
                    // deleted toast instead of opening. Otherwise CardActivity gets just this one
                    // card with opt false.
                    if (card == null || card.status == CardStatus.DELETE.type) {
                        ToastUtil.postToast("该作品已删除")
                    } else {
                        CardActivity.CardLauncher(this@LikedListActivity, id, arrayOf(card), opt = false).start()
                    }
                    TraceLogger.exit(20581)
                }

            })
            TraceLogger.exit(23985)
        }
        TraceLogger.exit(23941)
    }


    private fun loadFirstPage() {
        TraceLogger.enter(23943)
        relationshipViewModel.loadFirstLikedList()
        TraceLogger.exit(23943)
    }

    /**
     * Handles a first-page result: ends the refresh indicator on every path, then either shows the
     * empty view or replaces the list and sets paging.
     */
    private fun applyLikedData(data: LikedData?) {
        TraceLogger.enter(23946)
        if(data == null) {
            showEmptyView()
            // finishRefresh(0) ends the pull indicator with no delay, so the empty view is not
            // left behind a spinner.
            if(refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(0)
            }
            TraceLogger.exit(23946)
            return
        }
        if(refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(0)
        }
        // On failure the existing items stay as they were, and only a toast is shown.
        if(!data.isSuccess) {
            ToastUtil.postToast("好友列表加载失败")
            TraceLogger.exit(23946)
            return
        }
        // An empty page shows the empty view and returns early, leaving the load-more setting and
        // footer unchanged.
        if(data.data.likeList.isEmpty()) {
            showEmptyView()
            TraceLogger.exit(23946)
            return
        }
        hideEmptyView()
        adapter.replaceItems(data.data.likeList)
        var loadMoreEnabled = false
        // For example, a total of 25 with 20 rows shown enables load more, while a total of 20
        // with 20 rows disables it and adds the footer.
        if(data.data.total > adapter.getRealItemCount()) {
            loadMoreEnabled = true
        }
        updateFooter(loadMoreEnabled)
        TraceLogger.exit(23946)
    }

    /**
     * skip is the number of rows already in the adapter, so the server continues from there.
     */
    private fun loadMoreLikedList(skip: Int) {
        TraceLogger.enter(23949)
        relationshipViewModel.loadMoreLikedList(skip).observe(this, object : Observer<Any?> {
            override fun onChanged(value: Any?) {
                TraceLogger.enter(24858)
                dispatchLikedData(value as LikedData?)
                TraceLogger.exit(24858)
            }

            fun dispatchLikedData(data: LikedData?) {
                TraceLogger.enter(24859)
                this@LikedListActivity.refreshLikedData(data)
                TraceLogger.exit(24859)
            }
        })
        TraceLogger.exit(23949)
    }

    /**
     * Handles a load-more result. It stops the loading indicator, then on success appends the page
     * and recomputes paging the same way a first page does.
     */
    private fun refreshLikedData(data: LikedData?) {
        TraceLogger.enter(25107)
        if (data == null) {
            TraceLogger.exit(25107)
            return
        }
        if (refreshLayout.isLoading) {
            refreshLayout.finishLoadMore()
        }
        if (!data!!.isSuccess) {
            ToastUtil.postToast("好友列表加载失败")
            TraceLogger.exit(25107)
            return
        }
        adapter.appendItems(data!!.data.likeList)
        var loadMoreEnabled = false
        // With 20 rows shown, a page of 5 and a total of 25, the count reaches 25, so load more
        // turns off.
        if (data!!.data.total > adapter.getRealItemCount()) {
            loadMoreEnabled = true
        }
        updateFooter(loadMoreEnabled)
        TraceLogger.exit(25107)
    }

    /**
     * The footer is shown exactly when load more is off. The containsFooter check keeps repeated
     * calls from adding it twice.
     */
    private fun updateFooter(loadMoreEnabled: Boolean) {
        TraceLogger.enter(25108)
        refreshLayout.setEnableLoadMore(loadMoreEnabled)
        if (loadMoreEnabled) {
            adapter.removeFooter(footerView)
        } else {
            if (!adapter.containsFooter(footerView)) {
                adapter.addFooter(footerView)
            }
        }
        TraceLogger.exit(25108)
    }

    /**
     * The page is not returned here; it comes back through the likedList observer set in
     * initRecyclerView.
     */
    override fun onRefresh(listener: RefreshLayout) {
        TraceLogger.enter(25109)
        loadFirstPage()
        TraceLogger.exit(25109)
    }

    override fun loadMore(listener: RefreshLayout) {
        TraceLogger.enter(25110)
        loadMoreLikedList(adapter.getRealItemCount())
        TraceLogger.exit(25110)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_liked_list
    }

    /**
     * Launches this activity from any context with no extras.
     */
    class Builder(private val context: Context) {
        fun start() {
            TraceLogger.enter(20605)
            val intent = Intent(context, LikedListActivity::class.java)
            context.startActivity(intent)
            TraceLogger.exit(20605)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        TraceLogger.reportFocus(this, hasFocus)
    }
}
