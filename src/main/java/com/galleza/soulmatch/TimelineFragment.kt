/*
 * Shows a two-page timeline, with recommended posts on page 0 and followed users' posts on page 1,
 * each page being a pull-to-refresh list backed by its own TimelineAdapter. A refresh asks
 * TimelineViewModel for data, replaces the adapter's items, and toggles the error or empty view.
 * After a 150 ms delay it scrolls to the top and reports the visible posts through presentTrack. A
 * banner sits in the recommend list's header row and is loaded only after recommend data arrives.
 * Post rows subscribe to user, relation and family LiveData through a per-holder binder, and that
 * binder is cleared on every rebind.
 */
package com.galleza.soulmatch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.bean.BannerContent
import com.galleza.soulmatch.bean.TimelinePost
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.soulmatch.repository.family.FamilyModelWrapper
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.repository.user.UserRelationWrapper
import com.galleza.soulmatch.view.ErrorView
import com.galleza.soulmatch.view.HomeBannerView
import com.galleza.soulmatch.view.NoScrollGridView
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.soulmatch.viewmodel.BannerViewModel
import com.galleza.soulmatch.viewmodel.HomeViewModel
import com.galleza.soulmatch.viewmodel.TimelineViewModel
import com.galleza.windmoon.AgeUtil
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.AppMode
import com.galleza.windmoon.CipherRound
import com.galleza.windmoon.DraweeLoader
import com.galleza.windmoon.FamilyRepository
import com.galleza.windmoon.IconImageSpan
import com.galleza.windmoon.ItemSelector
import com.galleza.windmoon.LiveDataBinder
import com.galleza.windmoon.LiveDataBinding
import com.galleza.windmoon.LogMessage
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.StatusBarUtil
import com.galleza.windmoon.TabPageCallback
import com.galleza.soulmatch.TimelineTeaseClickHandler
import com.galleza.windmoon.UserModelMapper
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.applyVipStyle
import com.galleza.windmoon.bindGreetClick
import com.galleza.windmoon.clear
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.ellipsize
import com.galleza.windmoon.enableClickGuard
import com.galleza.windmoon.formatCount
import com.galleza.windmoon.toDisplayName
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.base.ui.view.heartpraise.StrokeTextView
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.common.widget.view.ExpandableTextView
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_timeline.statusBarSpace
import kotlinx.android.synthetic.main.fragment_timeline.timelineAdd
import kotlinx.android.synthetic.main.fragment_timeline.timelineNotify
import kotlinx.android.synthetic.main.fragment_timeline.timelineNotifyNum
import kotlinx.android.synthetic.main.fragment_timeline.timelineTabLayout
import kotlinx.android.synthetic.main.fragment_timeline.timelineViewPager
import kotlinx.android.synthetic.main.item_standard_tab.view.timelineTabRedPoint
import kotlinx.android.synthetic.main.item_standard_tab.view.timelineTabText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import com.galleza.windmoon.viewScope
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.EventReporter

/**
 * The host drives the overridden onLoad, onVisibilityChanged and onDismiss; the view-building
 * steps run in onViewCreated, because the synthetic view properties only resolve once the layout
 * exists.
 */
class TimelineFragment : BaseFragment(), TabPageCallback {

    /**
     * Null until the add button is first tapped, and replaced on every tap. The post dialog's
     * select callback reads it to close the picker, and onDestroyView reads it to dismiss whatever
     * picker is still open.
     */
    var mediaPickDialog: MediaPickDialog? = null

    private val viewModel by viewModels<TimelineViewModel>(factoryProducer = TimelineViewModelInit)
    /**
     * Scoped to the activity rather than to this fragment, so the unread counters and the follow
     * flag are shared with other fragments of the same activity.
     */
    internal val parentViewModel by activityViewModels<HomeViewModel> { ViewModelProvider.NewInstanceFactory() }
    private val bannerViewModel by viewModels<BannerViewModel> { ViewModelProvider.NewInstanceFactory() }

    /**
     * Both pages of this adapter are built lazily on first access and then reused for the
     * fragment's lifetime.
     */
    private var pagerAdapter = TimelinePagerAdapter()

    /**
     * Adapter for page 0. The pager's adapters array must list it first, because indexes into that
     * array are page indexes.
     */
    private val recommendAdapter by lazy { TimelineAdapter() }
    private val followAdapter by lazy { TimelineAdapter() }
    /**
     * Built on first access, which happens in initTabs, and starts with no banners. Because it
     * lives on the fragment, it outlives a destroyed and recreated view.
     */
    private val bannerView by lazy {
        HomeBannerView(context).apply {
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            type = decode(
                (ImageFormat.getBitsPerPixel(0) + 26946).toChar(),
                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1,
                charArrayOf(),
                charArrayOf(),
                charArrayOf()
            ).intern()
            ratio = 4.0828404f
            setData(emptyList())
        }
    }

    /**
     * Stays false until the first onLoad; only that first call reports the visible posts before
     * loading.
     */
    internal var hasEntered = false
    /**
     * Holds 0 for recommend or 1 for follow, and is updated on page selection. It picks the
     * tracking page name and the page that onDismiss refreshes.
     */
    internal var currentTab = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_timeline, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The state-loss variant is used because the view can be torn down after the fragment's
        // state has been saved, when a normal dismiss would throw.
        mediaPickDialog?.dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the spacer the status bar's height, so the content below starts under the status
        // bar.
        statusBarSpace.layoutParams = LinearLayout.LayoutParams(0, StatusBarUtil.getStatusBarHeight(view.context))
        bindBanners()
        // Must run before anything touches the pager or the recommend header, because it attaches
        // the pager adapter and adds the banner header.
        initTabs()
        bindNotify()
        bindAddButton()
    }

    /**
     * Reports which post rows are currently laid out in the list. It returns early if the fragment
     * is detached, either view is missing, a refresh is in progress, or the list has no children.
     * Only post holders are counted, so the header and footer rows are skipped; with a header row
     * and three post rows on screen, three keys are sent.
     */
    internal fun presentTrack(refreshLayout: SmartRefreshLayout?, recyclerView: RecyclerView?) {
        if (!isAdded) return
        if (refreshLayout == null || recyclerView == null) return
        if (refreshLayout.isRefreshing) return
        val childCount = recyclerView.childCount
        if (childCount <= 0) return
        val list = ArrayList<TimelineFeedKey>()
        for (i in 0 until childCount) {
            // A child can be missing while the RecyclerView is changing its layout; that slot is
            // skipped.
            val child = recyclerView.getChildAt(i) ?: continue
            val holder = recyclerView.getChildViewHolder(child)
            if (holder is TimelineAdapter.TimelinePostHolder) {
                val post = holder.bean
                list.add(
                    TimelineFeedKey(
                        holder.adapterPosition,
                        post.post.uid,
                        post.post.postId,
                        post.token ?: "",
                        post.expr ?: ""
                    )
                )
            }
        }
        AppLog.log(LogMessage.of("presentTrack:size=${list.size}"))
        // Nothing is reported when every visible row was a header or footer.
        if (list.isEmpty()) return
        // The page name comes from currentTab, not from the list passed in, so the caller should
        // pass the current tab's views.
        val page = if (currentTab == 0) "dynaRecommend" else "dynaFollow"
        // Runs on the IO dispatcher in GlobalScope, so the report is not tied to the fragment's
        // lifecycle and keeps running after the view is gone.
        GlobalScope.launch(Dispatchers.IO) {
            TimelineTracker.trackPresent(page, list)
        }
    }

    private fun bindBanners() {
        // Observed with the view's lifecycle, so updates stop when the view is destroyed and start
        // again when it is recreated.
        bannerViewModel.bannerData.observe(viewLifecycleOwner) {
            // In restricted mode every emission is ignored, and the banner keeps whatever data and
            // height it already has.
            if (!AppMode.isRestricted()) {
                updateBanners(it)
            }
        }
    }

    private fun bindNotify() {
        timelineNotify.also {
            it.enableClickGuard()
            it.setOnClickListener {
                MessageActivity.start(requireContext())
            }
        }
        // Reacts only when the change flag emits true; null and false emissions leave the badge
        // and red point untouched.
        parentViewModel.postUnreadChange.observe(viewLifecycleOwner) {
            it ?: return@observe
            if (!it) return@observe
            val postUnreadNum = parentViewModel.postUnreadNum
            // Zero or negative counts hide the badge but keep its space. Counts from 1 to 99 are
            // shown as they are, and larger counts are capped, so 120 shows "99+".
            if (postUnreadNum <= 0) {
                timelineNotifyNum.visibility = View.INVISIBLE
            } else {
                timelineNotifyNum.visibility = View.VISIBLE
                timelineNotifyNum.text =
                    if (postUnreadNum <= 99) postUnreadNum.toString() else "99+"
            }
            // Page 1's red point follows the follow flag; FollowDataLoader clears that flag after
            // each successful load.
            val postFollow = parentViewModel.postFollow
            (timelineTabLayout.getTabAt(1) as TimelineTabItem).setRedPointVisible(postFollow)
        }
    }

    private fun bindAddButton() {
        timelineAdd.also {
            // A click guard is enabled before the listener so that rapid taps do not stack several
            // pickers.
            it.enableClickGuard()
            it.setOnClickListener {
                // The picked media open the post dialog, which closes the picker once it is shown.
                mediaPickDialog = MediaPickDialog(requireActivity()) { mediaList, type ->
                    TimelinePostDialog(requireActivity(), object : ItemSelector {
                        override fun onSelect(position: Int) {
                            mediaPickDialog?.dismiss()
                        }
                    }).apply { updateMedia(mediaList, type) }.show()
                }.also { dialog -> dialog.show(childFragmentManager, null) }
            }
        }
    }

    private fun initTabs() {
        // The cast in bindNotify relies on the tab views produced by this creator being
        // TimelineTabItem instances.
        timelineTabLayout.setCustomTabView(TimelineTabCreator)
        timelineTabLayout.setOnTabClickListener { position -> timelineViewPager.currentItem = position }
        timelineTabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            // Page selection records the tab and starts a refresh only if that page has no rows
            // yet.
            override fun onPageSelected(position: Int) {
                currentTab = position
                ensureTabLoaded(position)
            }
        })
        timelineViewPager.adapter = pagerAdapter
        // Called after the adapter is set, so the tab layout can read the page count from it.
        timelineTabLayout.setViewPager(timelineViewPager)
        // The adapter and banner view persist when the view is recreated, and the banner already
        // sits in the header container by then. Adding it again would throw, because a view with a
        // parent cannot be added to another parent.
        if (bannerView.parent == null) recommendAdapter.addHeader(bannerView)
    }

    private fun updateBanners(banners: List<BannerContent>?) {
        // With no banners, the view stays in the header at 1 px tall instead of being removed, so
        // the header row and the recommend list's position 0 stay unchanged.
        if (banners.isNullOrEmpty()) {
            bannerView.layoutParams.height = 1
            bannerView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            bannerView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // With banners, the height comes from the banner view's own computed height and the
            // width fills the row.
            bannerView.layoutParams.height = bannerView.getReallyHeight()
        }
        bannerView.setData(banners)
    }

    /**
     * The first call reads recyclerViews, and that lazy array is what attaches each adapter and
     * layout manager to its RecyclerView; getRefreshLayout also forces both pages to be built.
     * After that, the current page is refreshed only if it is empty.
     */
    override fun onLoad() {
        if (!hasEntered) {
            presentTrack(pagerAdapter.getRefreshLayout(currentTab), pagerAdapter.recyclerViews[currentTab])
        }
        hasEntered = true
        ensureTabLoaded(currentTab)
        ImComponent.onStrangers()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) bannerView.onShow() else bannerView.onHide()
    }

    override fun onDismiss() {
        // Refreshes the current page unconditionally, unlike ensureTabLoaded.
        pagerAdapter.getRefreshLayout(currentTab).autoRefresh()
    }

    /**
     * Refreshes only an empty page. After one successful recommend load, the placeholder header
     * item keeps that page's count above zero, even when the server returned nothing.
     */
    private fun ensureTabLoaded(index: Int) {
        if (pagerAdapter.adapters[index].itemCount <= 0) pagerAdapter.getRefreshLayout(index).autoRefresh()
    }

    /**
     * Serves exactly two pages. Each page view is created once and reused, and the page object
     * returned by instantiateItem is the view itself.
     */
    internal inner class TimelinePagerAdapter : PagerAdapter() {
        val fragment get() = this@TimelineFragment

        /**
         * Both page views are built together by TabGroupsProvider the first time any page view is
         * needed.
         */
        val tabViews: Array<ViewGroup> by lazy(TabGroupsProvider())
        /**
         * Reading this array binds adapters and layout managers as a side effect, so it must be
         * read before rows can appear.
         */
        val recyclerViews: Array<RecyclerView> by lazy { Array(2) { recyclerViewAt(it) } }
        /**
         * The order must match the page order: recommend at 0 and follow at 1.
         */
        val adapters: Array<TimelineAdapter> by lazy { arrayOf(recommendAdapter, followAdapter) }

        override fun getCount() = 2

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any = addTab(container, position)

        fun addTab(container: ViewGroup, index: Int): ViewGroup {
            val tabView = tabViews[index]
            container.addView(tabView)
            return tabView
        }

        @SuppressLint("InflateParams")
        private fun createTabAt(index: Int): ViewGroup {
            val tabView = LayoutInflater.from(requireContext()).inflate(R.layout.include_timeline_tab, null) as ViewGroup
            val refreshLayout = tabView.findViewById<SmartRefreshLayout>(R.id.timelineSmartRefreshLayout)
            val timelineRecyclerView = tabView.findViewById<RecyclerView>(R.id.timelineRecyclerView)
            val errorView = tabView.findViewById<ErrorView>(R.id.timelineErrorView)
            val timelineEmptyView = tabView.findViewById<SoulMatchListEmptyView>(R.id.timelineEmptyView)
            val timelineBackToTop = tabView.findViewById<View>(R.id.timelineBackToTop)
            when (index) {
                0 -> {
                    refreshLayout.setOnRefreshListener(
                        RecommendLoader(tabView, refreshLayout, errorView, timelineRecyclerView, this, index)
                    )
                }
                1 -> {
                    refreshLayout.setOnRefreshListener(
                        FollowDataLoader(tabView, refreshLayout, timelineEmptyView, errorView, timelineRecyclerView, this, index)
                    )
                }
            }
            val retry = errorView.findViewById<TextView>(R.id.errorRetry)
            retry.enableClickGuard()
            retry.setOnClickListener {
                refreshLayout.autoRefresh()
            }
            timelineBackToTop.enableClickGuard()
            timelineBackToTop.setOnClickListener {
                timelineRecyclerView.smoothScrollToPosition(0)
            }
            timelineRecyclerView.addOnScrollListener(TimelineScrollListener(tabView, refreshLayout, timelineBackToTop, this, index))
            return tabView
        }

        /**
         * Looks the refresh layout up on every call and forces both pages to be built if they do
         * not exist yet.
         */
        fun getRefreshLayout(index: Int): SmartRefreshLayout {
            return tabViews[index].findViewById(R.id.timelineSmartRefreshLayout)
        }

        private fun recyclerViewAt(index: Int): RecyclerView {
            val recyclerView = tabViews[index].findViewById<RecyclerView>(R.id.timelineRecyclerView)
            recyclerView.adapter = adapters[index]
            // Each adapter owns its own layout manager, because a LayoutManager can be attached to
            // only one RecyclerView at a time.
            recyclerView.layoutManager = (recyclerView.adapter as TimelineAdapter).layoutManager
            return recyclerView
        }

        /**
         * Refresh handler for page 0. It reports the refresh event, loads recommended posts and
         * rebuilds the whole list from the result.
         */
        private inner class RecommendLoader(
            private val group: ViewGroup,
            private val refreshLayout: SmartRefreshLayout,
            private val errorView: ErrorView,
            private val recyclerView: RecyclerView,
            private val adapter: TimelinePagerAdapter,
            private val tabIndex: Int,
        ) : OnRefreshListener {
            override fun onRefresh(listener: RefreshLayout) {
                EventReporter.reporter.report("momentsRec", true)
                viewModel.loadRecommendData { items ->
                    refreshLayout.handleMessage(0)
                    refreshLayout.`K0$XI`()
                    // A null result means the load failed. The error view is shown and the old
                    // rows stay in place.
                    if (items == null) {
                        errorView.visibility = View.VISIBLE
                        return@loadRecommendData
                    }
                    errorView.visibility = View.INVISIBLE
                    // Posts without a token get one built from their index in the server list,
                    // before the header is added, so the first post uses "0"; their expr is reset
                    // to empty.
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
                        // Inserted at index 0 so that adapter position 0, which getItemViewType
                        // treats as the header whenever a header container exists, holds no real
                        // post. With 10 posts the list has 11 entries, and position 1 is the first
                        // post.
                        list.add(0, TimelinePost(bean))
                    }
                    val recommendAdapter = adapter.adapters[tabIndex].apply {
                        this.items.clear()
                        this.items += itemsWithHeader
                        // Reset to -1 so that the load-more trigger can fire again for any
                        // position in the new list.
                        currentPosition = -1
                    }
                    recommendAdapter.notifyDataSetChanged()


                    // load banner after loadingRecommend data
                    bannerViewModel.loadBannerData(6)

                    // The 150 ms delay gives the list time to lay out its new rows before
                    // scrolling and reporting. The fragment's view is checked because it may have
                    // been destroyed while waiting.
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

        /**
         * Refresh handler for page 1. It loads the first page of followed posts, keeps the old
         * rows when the load fails, and shows the empty view when the list is empty.
         */
        private inner class FollowDataLoader(
            private val group: ViewGroup,
            private val refreshLayout: SmartRefreshLayout,
            private val emptyView: SoulMatchListEmptyView,
            private val errorView: ErrorView,
            private val recyclerView: RecyclerView,
            private val adapter: TimelinePagerAdapter,
            private val tabIndex: Int,
        ) : OnRefreshListener {

            private inner class RetryClickListener(private val layout: SmartRefreshLayout) : View.OnClickListener {
                override fun onClick(view: View) {
                    if (view.shouldThrottle()) return
                    GlobalScope.launch(Dispatchers.Main) {
                        layout.handleMessage()
                    }.attachNodeHost(view)
                }
            }

            override fun onRefresh(listener: RefreshLayout) {
                viewModel.loadFollowData(0) { data ->
                    refreshLayout.handleMessage(0)
                    // The posts are modified in place and the same objects are returned, so every
                    // followed post carries empty tracking fields.
                    val items = data?.data?.list?.map { it.apply { token = ""; expr = "" } }
                    val hasMore = data?.data?.hasMore()
                    hasMore?.let {
                        refreshLayout.XI(it)
                    }
                    // Both overlays are hidden first, so each exit path below only has to turn on
                    // the one it needs.
                    emptyView.visibility = View.INVISIBLE
                    errorView.visibility = View.INVISIBLE
                    val followAdapter = adapter.adapters[tabIndex]
                    if (data == null) {
                        // A failed load keeps the existing rows and shows the error view only when
                        // there are none.
                        if (followAdapter.items.isEmpty()) errorView.visibility = View.VISIBLE
                        return@loadFollowData
                    }
                    // Runs only when data arrived, so a failed load leaves the follow red-point
                    // flag set.
                    parentViewModel.clearPostFollow()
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
                    // A null or false hasMore both add the footer. The list is known to be
                    // non-empty here, which appendFooter requires.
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

        /**
         * Serves as the lazy initializer for tabViews and builds pages 0 and 1 in order.
         */
        private inner class TabGroupsProvider : Function0<Array<ViewGroup>> {
            override fun invoke(): Array<ViewGroup> {
                return Array(2) { page ->
                    createTabAt(page)
                }
            }
        }
    }

    /**
     * Rows come from items. A header row is used when a header container exists and the position
     * is 0, and a post whose id is "footer" marks the footer row. Rows are bound both in
     * onBindViewHolder, for holders already attached, and in onViewAttachedToWindow, so each
     * holder is bound once it reaches the window.
     */
    internal inner class TimelineAdapter : RecyclerView.Adapter<TimelineAdapter.BaseTimelineHolder>() {
        val fragment get() = this@TimelineFragment
        private var headerLayout: LinearLayout? = null
        /**
         * Called by holders when binding reaches the load-more trigger position; while null,
         * reaching that position does nothing.
         */
        var loadMoreCallback: (() -> Unit)? = null
        val layoutManager: RecyclerView.LayoutManager =
            SafeLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        /**
         * The adapter position that last fired load-more, or -1 when none has fired since the list
         * was replaced.
         */
        var currentPosition = -1
        val items = ArrayList<TimelinePost>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTimelineHolder {
            return buildHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: BaseTimelineHolder, position: Int) {
            // A holder that is not attached yet is skipped here and bound later by
            // onViewAttachedToWindow.
            if (!holder.itemView.isAttachedToWindow) return
            val itemViewType = getItemViewType(position)
            if (itemViewType != HEADER_VIEW) attachHolder(holder)
        }

        override fun onViewAttachedToWindow(holder: BaseTimelineHolder) {
            attachHolder(holder)
        }

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int {
            // The footer check comes first, so a footer sentinel is never taken for a header. The
            // follow adapter never gets a header container, so its position 0 is a normal post.
            return if (items[position].post.postId == "footer") FOOTER_VIEW
            else if (headerLayout != null && position == 0) HEADER_VIEW else NORMAL_VIEW
        }

        private fun buildHolder(parent: ViewGroup, viewType: Int): BaseTimelineHolder {
            return when (viewType) {
                // Safe to force-unwrap here, because HEADER_VIEW is returned only when
                // headerLayout is not null.
                HEADER_VIEW -> TimelineHeaderHolder(headerLayout!!)
                FOOTER_VIEW -> TimelineFooterHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_timeline_follow_footer, parent, false))
                else -> TimelinePostHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_timeline_falls, parent, false))
            }
        }

        private fun attachHolder(holder: BaseTimelineHolder) {
            AppLog.log(LogMessage.of("onViewAttachedToWindow():$holder"))
            // The adapter position can be -1 or out of range while the data is changing; such
            // holders are left unbound.
            if (holder.adapterPosition < 0 || holder.adapterPosition >= itemCount) return
            if (holder is TimelineHeaderHolder) return
            holder.bindPost(items[holder.adapterPosition])
        }

        /**
         * Adds a single footer sentinel at the end and does nothing if one is already there. It
         * needs at least one item: with 8 items, the footer goes to index 8 and only that
         * insertion is announced.
         */
        fun appendFooter() {
            val size = items.size
            if (items[size - 1].post.postId == "footer") return
            items.add(TimelinePost(TimelinePostBean.empty().apply { postId = "footer" }))
            notifyItemInserted(size)
        }

        fun addHeader(header: View): Int = addHeaderView(header, -1)

        /**
         * Creates the vertical header container on first use. An index below 0 or past the end
         * appends the view, so -1 with two headers already present gives index 2. Only the first
         * header announces a new row at 0; later headers just grow the existing row.
         */
        fun addHeaderView(header: View?, index: Int): Int {
            header ?: return -1
            if (headerLayout == null) {
                headerLayout = LinearLayout(header.context).also {
                    it.orientation = LinearLayout.VERTICAL
                    it.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).also { it.topMargin = 1 }
                }
            }
            var childIndex = index
            val childCount = headerLayout!!.childCount
            if (childIndex < 0 || childIndex > childCount) {
                childIndex = childCount
            }
            headerLayout!!.addView(header, childIndex)
            if (headerLayout!!.childCount == 1) {
                notifyItemInserted(0)
            }
            return childIndex
        }

        abstract inner class BaseTimelineHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            lateinit var bean: TimelinePost
            val adapter get() = this@TimelineAdapter

            /**
             * Stores the bean for click handlers and tracking, then checks the load-more trigger.
             * The trigger fires when the list has fewer than 5 items or this row is fifth from the
             * end, so with 20 items it fires at position 15. The currentPosition check stops a
             * rebind of the same row from firing it twice.
             */
            open fun bindPost(bean: TimelinePost) {
                this.bean = bean
                if (currentPosition == adapterPosition) return
                if (items.size < 5 || adapterPosition == items.size - 5) {
                    currentPosition = adapterPosition
                    loadMoreCallback?.invoke()
                }
            }
        }

        inner class TimelineHeaderHolder(itemView: View) : BaseTimelineHolder(itemView)

        inner class TimelineFooterHolder(itemView: View) : BaseTimelineHolder(itemView)

        inner class TimelinePostHolder(itemView: View) : BaseTimelineHolder(itemView) {

            internal var liveCancel: LiveData<UserTimelineEntity>? = null
            /**
             * The author uid of the bound post. The user and relation observers and the tease
             * button all use it.
             */
            private var notifyUid = 0

            private val avatar: FramedAvatarViewOpt = itemView.findViewById(R.id.timelineAvatar)
            private val name: TextView = itemView.findViewById(R.id.timelineName)
            private val content: ExpandableTextView = itemView.findViewById(R.id.timelineContent)
            private val medal: MedalView = itemView.findViewById(R.id.timelineMedal)
            private val genderAndAge: GenderAndAgeView = itemView.findViewById(R.id.timelineGenderAndAge)

            private val familyGroup: ConstraintLayout = itemView.findViewById(R.id.timelineFamily)
            private val familyLevelIcon: ImageView = itemView.findViewById(R.id.timelineFamilyLevel)
            private val familyLevel: StrokeTextView =
                itemView.findViewById<StrokeTextView>(R.id.timelineFamilyLevelNum).also {
                    it.typeface = Typeface.createFromAsset(it.context.assets, "fonts/DIN Alternate Bold.ttf")
                    it.setBorderColor(Color.parseColor(""))
                    it.setBorderSize(3.5f)
                }
            private val familyName: TextView = itemView.findViewById(R.id.timelineFamilyName)

            private val info: TextView = itemView.findViewById(R.id.timelineInfo)
            private val like: TextView = itemView.findViewById(R.id.timelineLike)
            internal val likeAnimView: SafetySimpleDraweeView = itemView.findViewById(R.id.timelineLikeAnim)
            private val comment: TextView = itemView.findViewById(R.id.timelineComment)
            private val tease: LinearLayout = itemView.findViewById(R.id.timelineTease)
            private val teaseIcon: ImageView = itemView.findViewById(R.id.timelineTeaseIcon)
            private val teaseText: TextView = itemView.findViewById(R.id.timelineTeaseText)

            private val single: SafetySimpleDraweeView = itemView.findViewById(R.id.timelineSingle)
            private val video: ImageView = itemView.findViewById(R.id.timelineVideoTag)
            private val multiple: NoScrollGridView = itemView.findViewById(R.id.timelineMultiple)
            private val userMedal: SafetySimpleDraweeView = itemView.findViewById(R.id.user_medal)

            /**
             * Holds this row's LiveData subscriptions under the keys "user", "relations" and
             * "family", and is cleared at the start of each bind so that a recycled row stops
             * receiving updates for its previous post.
             */
            internal val useCaseState = LiveDataBinder(itemView)

            init {
                // Set once per holder; the listeners receive the holder itself, so they can read
                // whatever post is bound when the click happens.
                itemView.enableClickGuard()
                itemView.setOnClickListener(PostClickListener(this))
                avatar.enableClickGuard()
                avatar.setOnClickListener(PostOpenUserInfoClickListener(this))
            }

            val teaseHandler by lazy { TimelineTeaseClickHandler(this) }

            override fun bindPost(bean: TimelinePost) {
                super.bindPost(bean)
                this.liveCancel = null
                // Cleared before any new subscription is added; clearing afterwards would drop the
                // subscriptions for the new post.
                this.useCaseState.clear()
                val post = bean.post
                notifyUid = post.uid
                // Text is shown only when it is not blank; tapping it acts like tapping the whole
                // row.
                if (post.content.text.isNotBlank()) {
                    content.visibility = View.VISIBLE
                    content.setExpandableText(post.content.text)
                    content.enableClickGuard()
                    content.setOnClickListener {
                        itemView.performClick()
                    }
                } else {
                    content.visibility = View.GONE
                }
                // A video, or a post with at most one image, uses the single cover view; two or
                // more images use the grid. The video tag appears only on single-view videos.
                val isSingleImage = post.isVideo || post.imageList.size <= 1
                if (isSingleImage) {
                    single.setImageURI(post.coverUrl)
                    single.enableClickGuard()
                    single.setOnClickListener {
                        if (post.isVideo) {
                            // Videos open without an image index, while single images open at
                            // index 0.
                            TimelinePostContentActivity.Launcher(it.context, post.content).start()
                        } else {
                            TimelinePostContentActivity.Launcher(it.context, post.content, 0).start()
                        }
                    }
                } else {
                    val images = post.imageList.toMutableList()
                    val count = images.size
                    // The grid is padded with blank cells to a multiple of 3, which render white.
                    // count keeps the real number of images so that taps on padding are ignored: 4
                    // images become 6 cells in 2 rows.
                    while (images.size % 3 != 0) images.add("")
                    val horizontalPadding = multiple.requestedHorizontalSpacing
                    val verticalPadding = multiple.verticalSpacing
                    // Three equal cells fill the screen width after subtracting twice the
                    // horizontal spacing and 30 dp, with integer division. On a 1080 px screen
                    // with 10 px spacing and 90 px for 30 dp, each cell is 323 px.
                    val itemSize = (ScreenUtils.getScreenWidth(itemView.context) - horizontalPadding * 2 - 30.dpToPx()) / 3
                    multiple.adapter = GridAdapter(images, itemSize) { index ->
                        if (index < count) {
                            TimelinePostContentActivity.Launcher(multiple.context, post.content, index).start()
                        }
                    }
                    // Rounds the row count up and sets the grid's height to the rows plus the gaps
                    // between them. Six cells of 323 px with 10 px spacing give 2 × 323 + 10 = 656
                    // px.
                    val rowCount = (images.size + 3 - 1) / 3
                    multiple.layoutParams.height =
                        itemSize * rowCount + verticalPadding * (rowCount - 1)
                }
                single.visibility = if (isSingleImage) View.VISIBLE else View.GONE
                video.visibility = if (!isSingleImage || !post.isVideo) View.GONE else View.VISIBLE
                multiple.visibility = if (isSingleImage) View.GONE else View.VISIBLE
                // The line joins the timestamp, then the formatted visit count when it is above
                // zero, then the city when it is not blank.
                val sb = StringBuilder("${post.timestamp}")
                if (post.visitCount > 0) sb.append("${post.visitCount.formatCount()}")
                if (post.city.isNotBlank()) sb.append("${post.city}")
                info.text = sb.toString()
                bindLike(post)
                like.enableClickGuard()
                like.setOnClickListener(LikeClickListener(this, post, bean))

                bindComment(post)

                val user = bean.user
                // Avatar, name, medal and the user's badge are bound only when the post carries a
                // user.
                if (user != null) {
                    medal.setUser(user)
                    bindUser(user)
                    if (user.medalUrl.isNullOrEmpty()) {
                        userMedal.visibility = View.GONE
                    } else {
                        DraweeLoader.load(userMedal, user.medalUrl)
                        userMedal.visibility = View.VISIBLE
                    }
                }
                // The family row is hidden first, then shown only when families are allowed and
                // the post's family has a positive id, a non-blank name and a positive level.
                familyGroup.visibility = View.GONE
                if (!bean.hideFamily) {
                    bean.family?.let { family ->
                        if (family.id > 0 && !family.name.isNullOrBlank() && family.level > 0) family else null
                    }?.let { family ->
                        familyGroup.visibility = View.VISIBLE
                        familyLevel.text = family.level.toString()
                        familyName.text = family.name.ellipsize()
                        familyGroup.enableClickGuard()
                        familyGroup.setOnClickListener {
                            ImFamilyActivity.startFamily(family.id)
                        }
                    }
                }
                // Watches the author's user record. Each update refreshes the medal and writes the
                // new model back into bean.user, so a later rebind starts from fresh data. When
                // families are allowed and the user has a positive family id, showFamily adds the
                // family subscription.
                useCaseState.setLiveData(
                    "user",
                    UserRepository.getInstance(notifyUid).observeUser(
                        useCaseState,
                        Observer<UserModelWrapper> { wrapper ->
                            wrapper ?: return@Observer
                            val model = UserModelMapper.toUserModel(wrapper.user)
                            medal.setUser(model)
                            bean.user = model
                            if (!bean.hideFamily) {
                                val myFamilyId = wrapper.user.myFamilyId
                                if (myFamilyId > 0) {
                                    showFamily(myFamilyId)
                                }
                            }
                        }
                    )
                )
                // The tease button is drawn from the stored value first. A relation subscription
                // is added only when greed is 0, and it ignores updates for other users or updates
                // that do not change the value.
                setGreed(bean.greed)
                if (bean.greed == 0) {
                    val relations = UserRepository.getCurrent().observeRelation(
                        notifyUid,
                        useCaseState,
                        Observer<UserRelationWrapper> { wrapper ->
                            wrapper ?: return@Observer
                            if (wrapper.relation.targetId != notifyUid) return@Observer
                            if (wrapper.relation.greet == bean.greed) return@Observer
                            bean.greed = wrapper.relation.greet
                            setGreed(wrapper.relation.greet)
                        }
                    )
                    useCaseState.setLiveData("relations", relations)
                }
            }

            /**
             * A value of 1 turns the button into a chat entry that opens the message list with the
             * author. Any other value makes it a greet button, whose success callback stores 1 on
             * the bean and redraws it as the chat entry.
             */
            private fun setGreed(greet: Int) {
                if (greet == 1) {
                    teaseIcon.setImageResource(R.mipmap.tease_icon_im)
                    teaseText.text = ""
                    tease.setBackgroundResource(R.drawable.chat_switch_button)
                    tease.enableClickGuard()
                    tease.setOnClickListener {
                        IMMessageListActivity.Launcher(it.context, notifyUid).start()
                    }
                } else {
                    teaseIcon.setImageResource(R.mipmap.tease_icon_package)
                    teaseText.text = ""
                    tease.setBackgroundResource(R.drawable.tease_switch_button)
                    tease.bindGreetClick(notifyUid, pageSource = "momentsRec") {
                        bean.greed = 1
                        setGreed(1)
                    }
                }
            }

            private fun bindUser(model: UserModel) {
                avatar.setAvatar(model.portrait, model.gender)
                avatar.setFrame(model.dyFrameUrl ?: "", model.stFrameUrl ?: "")
                // The display name is cut to 12 characters, and VIP styling applies only when
                // isVip is 1.
                name.text = model.nick.toDisplayName().ellipsize(12)
                name.applyVipStyle(model.isVip == 1)
                genderAndAge.setGenderAndAge(
                    model.gender,
                    if (model.birth.isNotBlank() && model.birth.length >= 10) AgeUtil.calculateAge(
                        AgeUtil.parseBirth(model.birth)
                    ) else 18
                )
            }

            /**
             * Stored under the "family" key, so a repeated call for the same row replaces the
             * earlier subscription. The row is hidden when the family is missing, has a blank
             * name, or has a level of 0 or below; a tap opens the id that was passed in.
             */
            private fun showFamily(familyId: Int) {
                useCaseState.setLiveData(
                    "family",
                    FamilyRepository.family(familyId)
                        .bindTo(useCaseState, Observer<FamilyModelWrapper> {
                            val family = it?.family
                            val canShow = if (family == null || family.name.isNullOrBlank() || family.fLevel <= 0) {
                                false
                            } else {
                                true
                            }
                            if (!canShow || family == null) {
                                familyGroup.visibility = View.GONE
                            } else {
                                familyGroup.visibility = View.VISIBLE
                                familyLevel.text = family.fLevel.toString()
                                familyName.text = family.name.ellipsize()
                                familyGroup.enableClickGuard()
                                familyGroup.setOnClickListener {
                                    ImFamilyActivity.startFamily(familyId)
                                }
                            }
                        })
                )
            }

            /**
             * Builds a single space that carries the like icon, followed by the count padded with
             * spaces, so a count of 5 reads " 5 ". A count of zero or below shows the icon alone.
             * With animation set, the icon is drawn fully transparent.
             */
            internal fun bindLike(bean: TimelinePostBean, animation: Boolean = false) {
                val builder = SpannableStringBuilder()
                val res = if (bean.likeStatus == 1) R.mipmap.icon_timeline_like_selected else R.mipmap.icon_timeline_like_unselected
                val span: ImageSpan = IconImageSpan(itemView.context, res)
                span.drawable.alpha = if (animation) 0 else 255
                builder.append(" ", span, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(" ${if (bean.likeCount > 0) bean.likeCount.toString() else ""} ")
                like.text = builder
            }

            /** Takes the stored timeline's like and comment state into [post] and redraws them. */
            internal fun onTimelineChanged(post: TimelinePostBean, entity: UserTimelineEntity?) {
                // A null entity leaves both the post and the counters unchanged.
                entity ?: return
                post.likeStatus = entity.likeStatus
                post.likeCount = entity.likeNum
                post.commentCount = entity.commentNum
                bindLike(post)
                bindComment(post)
            }

            /**
             * Uses the same layout as the like counter but without a trailing space; a count of
             * zero or below shows only the icon.
             */
            private fun bindComment(bean: TimelinePostBean) {
                val builder = SpannableStringBuilder()
                builder.append(
                    " ", IconImageSpan(
                        itemView.context, R.mipmap.icon_timeline_comment
                    ), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.append(" ${if (bean.commentCount > 0) bean.commentCount.toString() else ""}")
                comment.text = builder
            }
        }

        /**
         * Fills the image grid. Blank entries are padding cells drawn in white, and a tap passes
         * the cell's position to the click listener.
         */
        internal inner class GridAdapter(
            private val list: List<String>,
            private val cellSize: Int,
            val call: (Int) -> Unit
        ) : BaseAdapter() {

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = convertView ?: LayoutInflater.from(parent.context).inflate(
                    R.layout.item_timeline_multiple,
                    parent,
                    false
                ).also {
                    // Square sizing is applied only to newly inflated cells; recycled cells come
                    // from this grid and already have their size.
                    it.layoutParams.height = cellSize
                    it.layoutParams.width = cellSize
                }
                val cover = view.findViewById<SafetySimpleDraweeView>(R.id.cover)
                val url = getItem(position)
                if (url.isBlank()) cover.setImageResource(R.color.white) else cover.setImageURI(
                    url
                )
                cover.enableClickGuard()
                cover.setOnClickListener(ItemClickListener(this, position))
                return view
            }

            override fun getItem(position: Int): String = list[position]

            override fun getItemId(position: Int) = position.toLong()

            override fun getCount() = list.size
        }
    }

    /**
     * The tab view is 58 dp wide with end and bottom margins, and its red point starts hidden. Its
     * title switches colour and size when its selected state changes.
     */
    class TimelineTabItem @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : ConstraintLayout(context, attrs, defStyleAttr) {

        private var tabWidth = 58.dpToPx()
        private val titleView: TextView
        private val redPoint: ImageView

        init {
            layoutParams = LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT).also {
                it.marginEnd = 13.dpToPx()
                it.bottomMargin = 5.dpToPx()
            }
            View.inflate(context, R.layout.item_standard_tab, this)
            // These synthetic lookups resolve against this view, so they work only after the
            // layout has been inflated into it on the line above.
            titleView = timelineTabText
            redPoint = timelineTabRedPoint
            redPoint.visibility = View.INVISIBLE
        }

        fun setText(text: String) {
            titleView.text = text
        }

        fun setRedPointVisible(visible: Boolean) {
            redPoint.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }

        override fun drawableStateChanged() {
            super.drawableStateChanged()
            val textSize: Float
            // The size is set in sp, with 22 for the selected tab and 18 for the others.
            if (isSelected) {
                titleView.setTextColor(resources.getColor(R.color.inke_color_100))
                textSize = 22f
            } else {
                titleView.setTextColor(resources.getColor(R.color.inke_color_72))
                textSize = 18f
            }
            titleView.textSize = textSize
        }
    }

    companion object {
        val tabKeys = arrayOf(
            "",
            ""
        )

        /**
         * The view types only need to be distinct; normal posts use 0, and the header and footer
         * use negative values.
         */
        private const val HEADER_VIEW = -2
        private const val NORMAL_VIEW = 0
        private const val FOOTER_VIEW = -1

        private const val CIPHER_KEY = 3492286522978972623L

        // Decodes an obfuscated string constant.
        private fun decode(key: Char, shift: Int, seed: CharArray, data: CharArray, state: CharArray): String {
            // The hidden strings are absent (empty arrays) and none is decoded: an empty string.
            if (data.isEmpty()) return ""
            // Works on copies so that the caller's arrays are not changed.
            val round = state.clone()
            val salt = seed.clone()
            round[0] = (key.toInt() xor round[0].toInt()).toChar()
            salt[2] = salt[2] + shift
            val out = CharArray(data.size)
            var i = 0
            while (i < data.size) {
                // Each step advances the round state first, then XORs the input character with one
                // round entry and the 64-bit constant, keeping only the low 16 bits as the output
                // character.
                CipherRound.step(round, salt, i)
                out[i] = (data[i].toInt().toLong() xor round[(i + 3) % 4].toInt().toLong() xor CIPHER_KEY).toInt().toChar()
                i++
            }
            return String(out)
        }
    }

    /**
     * Identifies one visible post for presence tracking: its adapter position, author uid, post
     * id, and its token and expr, which are empty when missing.
     */
    class TimelineFeedKey(
        val position: Int,
        val uid: Int,
        val postId: String,
        val token: String,
        val expr: String
    )

}
