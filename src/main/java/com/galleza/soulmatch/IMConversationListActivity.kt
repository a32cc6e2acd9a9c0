/*
 * Provides a base screen for paged conversation lists. onCreate inflates the layout that a
 * subclass names, then sets up the title bar, the refresh control and the list, in that order.
 * Pull-to-refresh and load-more gestures are passed to the abstract onRefresh and loadMore, which
 * get the RefreshLayout that fired them. Subclasses may override the open setup methods, but the
 * lateinit fields must still be assigned before use.
 */
package com.galleza.soulmatch

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.view.MessageTitleBar
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

abstract class IMConversationListActivity : BaseActivity() {

    protected lateinit var linearLayoutManager: LinearLayoutManager
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var refreshLayout: SmartRefreshLayout
    private var titleBar: MessageTitleBar? = null

    /**
     * 初始化Activity
     * @param savedInstanceState Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the setup calls, since each one finds its views by id in
        // this layout.
        setContentView(getLayoutId())
        initTitleBar()
        initRefreshLayout()
        initRecyclerView()
    }

    /**
     * 初始化标题栏
     */
    protected fun initTitleBar() {
        // titleBar stays null if the layout lacks this id, and the safe call then skips wiring the
        // left-click handler.
        titleBar = findViewById(R.id.message_titlebar)
        titleBar?.setLeftClick({
            closePage()
        })
    }

    /**
     * 初始化刷新控件
     */
    protected open fun initRefreshLayout() {
        // An override that skips this assignment leaves refreshLayout unset, and any later access
        // throws.
        refreshLayout = findViewById(R.id.message_list_smartrefreshlayout)
        refreshLayout.setOnRefreshListener {
            onRefresh(it)
        }
        refreshLayout.setOnLoadMoreListener {
            loadMore(it)
        }
    }

    /**
     * 显示空View
     */
    protected fun showEmptyView() {
        // The safe call leaves layouts without an empty view unchanged.
        findViewById<View>(R.id.message_list_empty_view)?.visibility = View.VISIBLE
    }

    /**
     * 隐藏空View
     */
    protected fun hideEmptyView() {
        // INVISIBLE keeps the empty view's space in the layout, unlike GONE.
        findViewById<View>(R.id.message_list_empty_view)?.visibility = View.INVISIBLE
    }

    /**
     * 初始化RecyclerView
     */
    protected open fun initRecyclerView() {
        recyclerView = findViewById(R.id.message_list_recyclerview)
        linearLayoutManager = SafeLinearLayoutManager(baseContext)
        recyclerView.layoutManager = linearLayoutManager
    }

    /**
     * 关闭页面
     */
    protected open fun closePage() {
        finish()
    }

    /**
     * 加载更多的会话列表
     * @param listener RefreshLayout
     */
    abstract fun loadMore(listener: RefreshLayout)

    /**
     * 刷新会话列表
     * @param listener RefreshLayout
     */
    abstract fun onRefresh(listener: RefreshLayout)

    /**
     * 获取布局layoutId
     * @return Int
     */
    abstract protected fun getLayoutId(): Int

    /**
     * Only delegates to the superclass and adds no focus handling of its own.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
