package com.galleza.soulmatch

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.bean.TimelinePost
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.view.ErrorView
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.windmoon.EventReporter
import com.galleza.windmoon.ResultListener
import com.galleza.windmoon.ResultSource
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.viewScope
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TimelineFragment {
    private inner class TimelinePagerAdapter {
        private inner class RecommendLoader(
            private val group: ViewGroup,
            private val refreshLayout: SmartRefreshLayout,
            private val errorView: ErrorView,
            private val recyclerView: RecyclerView,
            private val adapter: TimelinePagerAdapter,
            private val tabIndex: Int,
        ) : ResultSource {
            override fun register(listener: ResultListener) {
                EventReporter.reporter.report("momentsRec", true)
                timelineViewModel.loadRecommendData { items ->
                    refreshLayout.handleMessage(0)
                    refreshLayout.`K0$XI`()
                    // A null result is treated as a failure: the error view is shown and the
                    // current list stays as it was.
                    if (items == null) {
                        errorView.visibility = View.VISIBLE
                        return@loadRecommendData
                    }
                    errorView.visibility = View.INVISIBLE
                    items.forEachIndexed { index, item ->
                        if (item.token.isNullOrBlank()) {
                            item.token = MiddleGroundComponent.buildRecommendId("momentsRec", index.toString())
                            item.expr = ""
                        }
                    }
                    // A placeholder post at the top of the list serves as the header item
                    val itemsWithHeader = mutableListOf<TimelinePost>().also { list ->
                        list += items
                        val bean = TimelinePostBean.create().apply {
                            postId = "header"
                        }
                        // The header goes in at index 0 after the posts are copied, which moves
                        // every real post down by one position.
                        list.add(0, TimelinePost(bean))
                    }
                    val recommendAdapter = adapter.adapters[tabIndex].apply {
                        this.items.clear()
                        this.items += itemsWithHeader
                        // Resetting to -1 means no item counts as current after a reload.
                        currentPosition = -1
                    }
                    recommendAdapter.notifyDataSetChanged()


                    // load banner after loadingRecommend data
                    bannerViewModel.loadBannerData(6)

                    // The 150 ms wait runs before scrolling, and view is checked afterwards
                    // because the fragment's view may be gone by then.
                    group.viewScope().launch(Dispatchers.Main) {
                        delay(150)
                        if (view != null) {
                            recyclerView.scrollToPosition(0)
                            presentTrack(refreshLayout, recyclerView)
                        }
                    }
                }
            }
        }

        private inner class FollowDataLoader(
            private val group: ViewGroup,
            private val refreshLayout: SmartRefreshLayout,
            private val emptyView: SoulMatchListEmptyView,
            private val errorView: ErrorView,
            private val recyclerView: RecyclerView,
            private val adapter: TimelinePagerAdapter,
            private val tabIndex: Int,
        ) : ResultSource {

            private inner class RetryClickListener(private val layout: SmartRefreshLayout) : View.OnClickListener {
                override fun onClick(view: View) {
                    // Taps that come too quickly are ignored, so only one refresh starts.
                    if (view.shouldThrottle()) return
                    GlobalScope.launch(Dispatchers.Main) {
                        layout.handleMessage()
                    }.attachNodeHost(view)
                }
            }

            override fun register(listener: ResultListener) {
                timelineViewModel.loadFollowData(0) { data ->
                    refreshLayout.handleMessage(0)
                    // Every follow post has its token and expr set to empty strings.
                    val items = data?.body?.list?.map { it.apply { token = ""; expr = "" } }
                    val hasMore = data?.body?.hasMore()
                    // The load-more state is changed only when the response reports hasMore.
                    hasMore?.let {
                        refreshLayout.XI(it)
                    }
                    emptyView.visibility = View.INVISIBLE
                    errorView.visibility = View.INVISIBLE
                    val followAdapter = adapter.adapters[tabIndex]
                    // The error view is shown only when the request gave nothing and the list is
                    // already empty.
                    if (data == null && followAdapter.items.isEmpty()) {
                        errorView.visibility = View.VISIBLE
                        return@loadFollowData
                    }
                    // This is called before the list is replaced, including when the result is
                    // empty.
                    homeViewModel.clearPostFollow()
                    if (items.isNullOrEmpty()) {
                        emptyView.visibility = View.VISIBLE
                        followAdapter.apply {
                            this.items.clear()
                        }.notifyDataSetChanged()
                        return@loadFollowData
                    }
                    followAdapter.apply {
                        this.items.clear()
                        this.items.addAll(items)
                    }.notifyDataSetChanged()
                    // A footer is added when hasMore is false or unknown, which marks the end of
                    // the list.
                    if (hasMore != true) followAdapter.appendFooter()

                    group.viewScope().launch(Dispatchers.Main) {
                        delay(150)
                        if (view != null) {
                            recyclerView.scrollToPosition(0)
                            presentTrack(refreshLayout, recyclerView)
                        }
                    }
                }
            }
        }

        private inner class TabGroupsProvider : Function0<Array<ViewGroup>> {
            override fun invoke(): Array<ViewGroup> {
                // Two tab pages are built, for tab index 0 and tab index 1.
                return Array(2) { page ->
                    createTabAt(page)
                }
            }
        }
    }
}
