/*
 * Shows a paged list of timeline notifications from a TimelineNotifyViewModel inside a
 * SmartRefreshLayout, with a network-error view that has a retry control and a tips banner that
 * can be closed for good. onCreate sizes the status-bar space, wires the title bar, content and
 * tips, and initContent issues the first fetch. The refreshing flag is the state shared between
 * doClick and the notifyList observer. When doClick sets it, the next emission replaces the
 * adapter rows; doChange leaves it alone, so its results are appended. Both observers call
 * updateRefreshLayout on each emission they act on.
 */
package com.galleza.soulmatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.bean.TimelineNotifyBean
import com.galleza.soulmatch.view.ErrorView
import com.galleza.soulmatch.view.TimelineTitleBar
import com.galleza.soulmatch.viewmodel.TimelineNotifyViewModel
import com.galleza.windmoon.TimelineNotifyAdapter
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.dp
import com.galleza.windmoon.expandTouchArea
import com.galleza.windmoon.expandTouchToRect
import com.galleza.windmoon.getStatusBarHeight
import com.galleza.windmoon.isFastClick
import com.quavatro.ingkee.mechanism.config.Pickles
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TimelineNotifyActivity : BaseActivity() {
    
    /**
     * Set by doClick and cleared by the next notifyList emission, which then clears the adapter
     * and decides whether the empty view is shown.
     */
    private var refreshing = false
    
    private val linkModel get() = viewModelLazy
    
    /**
     * The factory builds the view model with its no-argument constructor, and viewModels keeps
     * that one instance for this activity.
     */
    private val viewModelLazy by viewModels<TimelineNotifyViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return TimelineNotifyViewModel() as T
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timeline_notify)
        // size the status bar space to the status bar height
        val statusBarSpace = findViewById<Space>(R.id.statusBarSpace)
        // The width is 0 and the height is the status bar height, so the space only pushes the
        // content down.
        statusBarSpace.setLayoutParams(
            LinearLayout.LayoutParams(
                0,
                getStatusBarHeight(this)
            )
        )
        initTitleBar()
        initContent()
        initTips()
    }
    
    private fun initTitleBar() {
        findViewById<TimelineTitleBar>(R.id.titleBar).setLeftClick {
            finish()
        }
    }
    
    private fun initContent() {
        // recyclerView
        val adapter = TimelineNotifyAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.timelineNotifyRecyclerView)
        recyclerView.adapter = adapter
        // Example: a refresh that returns 0 items clears the adapter, shows the empty view and
        // adds no footer. A load-more that returns 5 items on top of 20, with hasMore false,
        // leaves 25 rows plus a footer.
        linkModel.notifyList.observe(this) { list ->
            updateRefreshLayout()
            // smartRefreshLayout
            val smartRefreshLayout =
                findViewById<SmartRefreshLayout>(R.id.timelineNotifySmartRefreshLayout)
            // The layout gets linkModel.hasMore on every emission, whether it came from a refresh
            // or a load-more.
            smartRefreshLayout.XI(linkModel.hasMore)
            if (refreshing) {
                adapter.data.clear()
                refreshing = false
                if (list.isEmpty()) {
                    findViewById<View>(R.id.timelineNotifyEmptyView).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.timelineNotifyEmptyView).visibility = View.INVISIBLE
                }
            }
            adapter.data.addAll(list)
            // The footer is added only when there are no more pages and at least one row, so an
            // empty list shows just the empty view.
            if (!linkModel.hasMore && !adapter.data.isEmpty()) {
                adapter.data.add(TimelineNotifyBean.createLoadMoreFooter())
            }
            adapter.notifyDataSetChanged()
        }
        // network error
        val networkErrorView = findViewById<ErrorView>(R.id.timelineNotifyNetWorkView)
        networkErrorView.findViewById<TextView>(R.id.errorRetry).run {
            expandTouchToRect(this)
            // The retry runs the same full refresh as pulling the list, so the next results
            // replace the current rows.
            setOnClickListener { view ->
                // ignore repeated fast clicks
                if (isFastClick(view)) return@setOnClickListener
                val job = GlobalScope.launch(Dispatchers.Main) {
                    doClick()
                }
                // The launched job is handed to bindToView together with the clicked view.
                bindToView(job, view)
            }
        }
        linkModel.netWorkError.observe(this, Observer {
            // A null value is skipped, so it neither shows nor hides the error view.
            if (it == null) return@Observer
            updateRefreshLayout()
            findViewById<ErrorView>(R.id.timelineNotifyNetWorkView).run {
                visibility = if (it) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        })
        // The K0 callback starts a full refresh, and the XI callback loads the next page through
        // doChange.
        findViewById<SmartRefreshLayout>(R.id.timelineNotifySmartRefreshLayout).K0 {
            doClick()
        }
        findViewById<SmartRefreshLayout>(R.id.timelineNotifySmartRefreshLayout).XI {
            doChange()
        }
        // fetch data
        doClick()
    }
    
    private fun initTips() {
        // The flag defaults to true, so the banner shows until it has been closed once.
        val showTips = Pickles.getDefaultPickle()
            .get("showTimelineNotifyTips", true) as Boolean
        if (showTips) {
            findViewById<View>(R.id.timelineNotifyTipsClose)
                .expandTouchArea(9.dp, 9.dp, 9.dp, 15.dp)
            findViewById<View>(R.id.timelineNotifyTipsClose).run {
                expandTouchToRect(this)
                setOnClickListener { view ->
                    // ignore repeated fast clicks
                    if (isFastClick(view)) return@setOnClickListener
                    val job = GlobalScope.launch(Dispatchers.Main) {
                        this@TimelineNotifyActivity.findViewById<FrameLayout>(R.id.timelineNotifyTips).visibility = View.GONE
                        // Saving false makes later launches take the else branch and hide the
                        // banner at once.
                        Pickles.getDefaultPickle().put("showTimelineNotifyTips", false)
                    }
                    bindToView(job, view)
                }
            }
        } else {
            findViewById<FrameLayout>(R.id.timelineNotifyTips).visibility = View.GONE
        }
    }
    
    private fun doClick() {
        // The flag must be set before refresh so that its results replace the rows instead of
        // being appended.
        refreshing = true
        linkModel.refresh()
    }
    
    private fun doChange() {
        linkModel.loadData()
    }
    
    /**
     * Runs on each list emission and on each non-null error emission, so the layout's state checks
     * happen whichever way a request ends.
     */
    private fun updateRefreshLayout() {
        // smartRefreshLayout
        findViewById<SmartRefreshLayout>(R.id.timelineNotifySmartRefreshLayout).run {
            if (`XI$K0`()) {
                handleMessage(0)
            }
        }
        findViewById<SmartRefreshLayout>(R.id.timelineNotifySmartRefreshLayout).run {
            if (onChange()) {
                `K0$XI`()
            }
        }
    }
    
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTrace.onFocusChanged(this, hasFocus)
    }
    
    /**
     * Starts the activity from the given context with no extras.
     */
    class Builder(private val mContext: Context) {
        fun start() {
            val intent = Intent(mContext, TimelineNotifyActivity::class.java)
            mContext.startActivity(intent)
        }
    }
}
