/*
 * Shows a paged, pull-to-refresh list of recently online users. onCreate builds the views and then
 * calls refresh. Both refresh and loadMore go through getPageData, which asks the API for the
 * current page. Each response that carries data appends mapped items to the shared items list,
 * hands the adapter a copy, advances page and toggles the empty and error views. Refreshing resets
 * page to 1 and clears items before the new ones are added. Builder starts the activity from any
 * context.
 */
package com.galleza.soulmatch

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.view.ErrorView
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.soulmatch.view.TimelineTitleBar
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.OnlineRefreshEvent
import com.galleza.windmoon.RecentOnlineAdapter
import com.galleza.windmoon.RecentOnlineItem
import com.galleza.windmoon.addFooter
import com.galleza.windmoon.RequestExecutor
import com.galleza.windmoon.SoulMatchApiService
import com.galleza.windmoon.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class RecentOnlineListActivity : BaseActivity() {

    /**
     * Next page to request, counting from 1. It is reset to 1 on refresh and incremented after
     * each response with data, so after pages 1 and 2 load it holds 3.
     */
    private var page = 1
    /**
     * Every item loaded since the last refresh, in page order. The adapter is only ever handed
     * copies made with toMutableList.
     */
    private val items = ArrayList<RecentOnlineItem>()

    /**
     * Launches this activity from the given context through launch.
     */
    class Builder(private val context: Context) {
        init {
            MethodTracer.onWindowFocusChanged(24445)
            MethodTracer.saveProgress(24445)
        }

        fun launch() {
            MethodTracer.onWindowFocusChanged(24443)
            Intent(context, RecentOnlineListActivity::class.java)
                .let { intent ->
                    // An application context has no task to start the activity in
                    if (context is Application) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            MethodTracer.saveProgress(24443)
        }
    }

    /**
     * Assigned in initRecyclerView, which onCreate runs before the first refresh, so the response
     * handling can use it.
     */
    private lateinit var adapter: RecentOnlineAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTracer.onWindowFocusChanged(11643)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recent_online_list)
        // Sizes the spacer to the status bar height so the layout below starts beneath it.
        findViewById<Space>(R.id.statusBarSpace).apply {
            layoutParams = LinearLayout.LayoutParams(0, StatusBarUtil.getStatusBarHeight(this@RecentOnlineListActivity))
        }
        initTitleBar()
        initView()
        initRecyclerView()
        refresh()
        MethodTracer.saveProgress(11643)
    }

    private fun initTitleBar() {
        MethodTracer.onWindowFocusChanged(11644)
        findViewById<TimelineTitleBar>(R.id.titleBar).apply {
            setLeftClick {
                MethodTracer.onWindowFocusChanged(18284)
                finish()
                MethodTracer.saveProgress(18284)
            }
        }
        MethodTracer.saveProgress(11644)
    }

    private fun initView() {
        MethodTracer.onWindowFocusChanged(11645)
        findViewById<ErrorView>(R.id.recentOnlineNetWorkView).apply {
            // Retry restarts from page 1 through refresh.
            setRetryButton("重试") {
                MethodTracer.onWindowFocusChanged(22427)
                refresh()
                MethodTracer.saveProgress(22427)
            }
        }
        findViewById<SmartRefreshLayout>(R.id.recentOnlineSmartRefreshLayout).apply {
            // The listener passed here calls refresh, so the list reloads from page 1.
            K0(object : OnRefreshListener {
                override fun onRefresh(listener: RefreshLayout): Unit {
                    MethodTracer.onWindowFocusChanged(24472)
                    refresh()
                    MethodTracer.saveProgress(24472)
                }
            })

            // The listener passed here calls loadMore, which requests the current page and appends
            // to items without clearing them.
            XI(object : OnLoadMoreListener {
                override fun onLoadMore(listener: RefreshLayout): Unit {
                    MethodTracer.onWindowFocusChanged(18180)
                    loadMore()
                    MethodTracer.saveProgress(18180)
                }

            })
        }
        MethodTracer.saveProgress(11645)
    }

    private fun initRecyclerView() {
        MethodTracer.onWindowFocusChanged(11646)
        // Creates the adapter and attaches it to the list with a vertical, non-reversed linear
        // layout.
        adapter = RecentOnlineAdapter(this@RecentOnlineListActivity)
            .also { adapter ->
                findViewById<RecyclerView>(R.id.recentOnlineRecyclerView).apply {
                    layoutManager = LinearLayoutManager(this@RecentOnlineListActivity, RecyclerView.VERTICAL, false)
                    this.adapter = adapter
                }
            }
        MethodTracer.saveProgress(11646)
    }

    fun loadMore(): Unit {
        MethodTracer.onWindowFocusChanged(11647)
        getPageData(false)
        MethodTracer.saveProgress(11647)
    }

    fun refresh(): Unit {
        MethodTracer.onWindowFocusChanged(11648)
        getPageData(true)
        MethodTracer.saveProgress(11648)
    }

    /**
     * isRefresh set to true resets page to 1 and makes the response handler replace items instead
     * of appending to them. The lambdas passed to execute are, in order, the request, the data
     * handler, a handler that shows the error view on page 1, and a handler that checks the result
     * for null.
     */
    private fun getPageData(isRefresh: Boolean): Unit {
        MethodTracer.onWindowFocusChanged(11649)
        if (isRefresh) {
            page = 1
        }
        RequestExecutor.execute(
            SoulMatchApiService::class.java, { api ->
                MethodTracer.onWindowFocusChanged(25212)
                // Reads the page field as it stands when this lambda runs.
                val it = api.getOnlineUserList(page)
                MethodTracer.saveProgress(25212)
                it
            },
            { result ->
                MethodTracer.onWindowFocusChanged(7511)
                // When the response has no data, nothing here changes, not even page.
                result.data?.let { data ->
                    data.list?.let { listBeans ->
                        if (isRefresh) {
                            items.clear()
                        }
                        // On refresh the list was just cleared, so afterwards it holds only the
                        // new first page.
                        items.addAll(listBeans.map { bean -> RecentOnlineItem(bean) })
                        // A new copy is submitted each time, so the adapter's list stays separate
                        // from items, which keeps growing.
                        adapter.submitList(items.toMutableList())
                        // Only an empty first page shows the empty view. For example, an empty
                        // page 3 hides the view and keeps the earlier items on screen.
                        if (listBeans.isEmpty() && page == 1) {
                            showEmptyView()
                        } else {
                            hideEmptyView()
                        }
                    }
                    // Advances whenever data is present, whether or not list was null.
                    page++
                    hideNetworkError()
                    // When hadMore is false, a fresh copy of the items is passed to addFooter.
                    if (!data.hadMore()) {
                        adapter.addFooter(items.toMutableList())
                    }
                    findViewById<SmartRefreshLayout>(R.id.recentOnlineSmartRefreshLayout).XI(data.hadMore())
                    // Tell observers that the first page was reloaded
                    if (isRefresh) {
                        OnlineRefreshEvent.value.postValue(0)
                    }
                }
                MethodTracer.saveProgress(7511)
            }, {
                MethodTracer.onWindowFocusChanged(11012)
                // After the first page loads, page is 2, so a failing loadMore keeps the loaded
                // items visible. Only a failure while page is 1 shows the error view.
                if (page == 1) {
                    showNetworkError()
                }
                MethodTracer.saveProgress(11012)
            }, { result ->
                MethodTracer.onWindowFocusChanged(11633)
                // A null result shows the error view no matter which page was requested.
                if (result == null) {
                    showNetworkError()
                }
                // The call on the refresh layout is chosen by isRefresh, matching whether refresh
                // or loadMore started this request.
                if (isRefresh) {
                    findViewById<SmartRefreshLayout>(R.id.recentOnlineSmartRefreshLayout)
                        .K0()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.recentOnlineSmartRefreshLayout)
                        .`K0$XI`()
                }
                MethodTracer.saveProgress(11633)
            })
        MethodTracer.saveProgress(11649)
    }

    private fun showNetworkError(): Unit {
        MethodTracer.onWindowFocusChanged(11650)
        findViewById<ErrorView>(R.id.recentOnlineNetWorkView).apply {
            visibility = View.VISIBLE
        }
        MethodTracer.saveProgress(11650)
    }

    private fun hideNetworkError(): Unit {
        MethodTracer.onWindowFocusChanged(11652)
        findViewById<ErrorView>(R.id.recentOnlineNetWorkView).apply {
            visibility = View.GONE
        }
        MethodTracer.saveProgress(11652)
    }

    private fun showEmptyView(): Unit {
        MethodTracer.onWindowFocusChanged(11653)
        findViewById<SoulMatchListEmptyView>(R.id.recentOnlineEmptyView).apply {
            visibility = View.VISIBLE
        }
        MethodTracer.saveProgress(11653)
    }

    private fun hideEmptyView(): Unit {
        MethodTracer.onWindowFocusChanged(11656)
        findViewById<SoulMatchListEmptyView>(R.id.recentOnlineEmptyView).apply {
            visibility = View.GONE
        }
        MethodTracer.saveProgress(11656)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean): Unit {
        super.onWindowFocusChanged(hasFocus)
        // Passes this activity and the new focus state to MethodTracer after the standard
        // handling.
        MethodTracer.traceWindowFocus(this, hasFocus)
    }

    init {
        MethodTracer.onWindowFocusChanged(11657)
        MethodTracer.saveProgress(11657)
    }
}
