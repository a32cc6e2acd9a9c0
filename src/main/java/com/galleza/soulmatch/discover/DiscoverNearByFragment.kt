/*
 * Shows a paged list of recommended nearby users, gated on location permission. A refresh or
 * load-more goes through load, which fills an empty list from a per-user, per-gender cache on an
 * IO coroutine while it fetches a token and requests recommendations. The response is filtered by
 * gender, users without a token get one, and the result goes to onDataArrival, which settles the
 * refresh layout, updates the adapter and shows either the list or an error view. The needsLoad
 * flag allows one request at a time: load clears it, and a response, failure or null completion
 * sets it again. When scrolling stops, the visible rows are reported as shown.
 */
package com.galleza.soulmatch.discover

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.MiddleGroundComponent
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.discover.track.DiscoverItemData
import com.galleza.soulmatch.discover.track.DiscoverItemShowTrack
import com.galleza.soulmatch.model.UserRecommendBean
import com.galleza.soulmatch.view.ErrorView
import com.galleza.soulmatch.viewmodel.DiscoverViewModel
import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.DiscoverPage
import com.galleza.windmoon.RecommendAdapter
import com.galleza.windmoon.KeyValueCache
import com.galleza.windmoon.PermissionHelper as LocationPermissionHelper
import com.galleza.windmoon.Logger
import com.galleza.windmoon.ChatListViewHolder
import com.galleza.windmoon.RecommendTracker
import com.galleza.windmoon.TrackReporter
import com.galleza.windmoon.NetMobSecComponent
import com.galleza.windmoon.fragmentViewModel
import com.galleza.windmoon.getGson
import com.galleza.windmoon.lifecycleCoroutineScope
import com.galleza.windmoon.requestApi
import com.galleza.windmoon.toJson
import com.galleza.windmoon.withLogTag
import com.google.gson.reflect.TypeToken
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Objects
import kotlin.math.min

class DiscoverNearByFragment : BaseFragment(), DiscoverPage {

    /**
     * Cleared when a request starts and set again in the completion callbacks. While it is false,
     * every call to load returns at once, including those from load-more, onPageSelected and
     * onResume.
     */
    private var needsLoad = true

    /**
     * Set false by onRefresh when location permission is missing and true when it is present.
     * onResume uses it to refresh once after permission is granted, and showNetWorkError does
     * nothing while it is false.
     */
    private var networkAvailable = true

    /**
     * Becomes true after the first refresh is delivered. Together with the previous item count, it
     * decides whether a refresh schedules a shown-items report.
     */
    private var firstLoadDone = false

    /**
     * Keyed by "<uid>_<gender>". It holds the JSON of the last non-empty list delivered by a
     * refresh.
     */
    private val discoverCache = KeyValueCache("discoverNearByCache")

    private val viewModel by fragmentViewModel(DiscoverViewModel::class, this)

    private val manager by lazy {
        SafeLinearLayoutManager(activity)
    }

    /**
     * The adapter belongs to the fragment, not to the view, so its items outlive a destroyed view.
     * The itemCount checks throughout depend on this.
     */
    private val adapter by lazy {
        RecommendAdapter()
    }

    override fun pageTitle(): String = "附近"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_discover_list, container, false)
    }

    /**
     * The recycler view and listeners are set up before the first refresh, because onRefresh can
     * reach onDataArrival, which uses both. The loading spinner started here is stopped by
     * onDataArrival or showPermissionError.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        initRefreshLayout()
        showLoading()
        onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout))
    }

    override fun onResume() {
        super.onResume()
        // This branch only runs after onRefresh has found permission missing. Because the flag is
        // reset first, a later resume does not refresh again.
        if (!networkAvailable && LocationPermissionHelper.hasLocationPermissions()) {
            networkAvailable = true
            onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout))
        }
    }

    private fun initRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout).setOnRefreshListener(::onRefresh)
        requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout).setOnLoadMoreListener(::onLoadMore)
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.discoverRecyclerView).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.discoverRecyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.discoverRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        reportDiscoverItemShow()
                    }
                    else -> {
                    }
                }
            }
        })
    }

    private fun showLoading() {
        // The view is null once it has been destroyed, so the method returns without effect.
        val loadingView = view?.findViewById<ImageView>(R.id.discoverLoadingView) ?: return
        (loadingView.drawable as? AnimationDrawable)?.start()
        loadingView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        val loadingView = view?.findViewById<ImageView>(R.id.discoverLoadingView) ?: return
        // isShown is false when the spinner or any of its ancestors is hidden, and then the
        // animation is left alone.
        if (!loadingView.isShown) return
        (loadingView.drawable as? AnimationDrawable)?.stop()
        loadingView.visibility = View.INVISIBLE
    }

    override fun onPageSelected() {
        if (isDetached) return
        if (view == null) return
        // Only an empty list triggers a load here. reset is false, so no refresh is marked and new
        // tokens are numbered from the current item count.
        if (adapter.itemCount <= 0) {
            if (LocationPermissionHelper.hasLocationPermissions()) {
                load(reset = false)
            }
        }
    }

    override fun reload() {
        view?.findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout)?.handleMessage()
    }

    private fun showPermissionError() {
        // Existing items stay on screen; the error view replaces only an empty list.
        if (adapter.itemCount > 0) return
        requireView().findViewById<ErrorView>(R.id.discoverError).visibility = View.VISIBLE
        hideLoading()
        requireView().findViewById<ErrorView>(R.id.discoverError).setErrorTitle(resources.getString(R.string.home_location_error1))
        requireView().findViewById<ErrorView>(R.id.discoverError).setErrorMessage(resources.getString(R.string.home_location_error2))
        requireView().findViewById<ErrorView>(R.id.discoverError).setRetryButton(resources.getString(R.string.home_location_retry)) {
            // The retry button opens app settings. When the user comes back, onResume picks up the
            // granted permission.
            LocationPermissionHelper.openAppSettings(requireActivity())
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout).onServiceConnected(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout).XI(false)
    }

    private fun showNetWorkError() {
        // After a permission failure, onRefresh pushes an empty list, and if onDataArrival then
        // reports an error it lands here. The flag is false at that point, so the permission error
        // shown next is not replaced by this one.
        if (!networkAvailable) return
        requireView().findViewById<ErrorView>(R.id.discoverError).visibility = View.VISIBLE
        requireView().findViewById<ErrorView>(R.id.discoverError).setErrorTitle("暂时没有符合条件的人")
        requireView().findViewById<ErrorView>(R.id.discoverError).setErrorMessage("可以再刷新试试看哦～")
        requireView().findViewById<ErrorView>(R.id.discoverError).setRetryButton("刷新") {
            onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout))
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout).onServiceConnected(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout).XI(false)
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        if (!LocationPermissionHelper.hasLocationPermissions()) {
            networkAvailable = false
            // An empty refresh clears the list before the permission error is checked. The error
            // is only shown when no items remain.
            onDataArrival(emptyList(), true)
            showPermissionError()
        } else {
            networkAvailable = true
            load(reset = true)
        }
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        load(reset = false)
    }

    private fun load(reset: Boolean) {
        // The guards run before needsLoad is cleared, so a load skipped here does not block later
        // loads.
        if (view == null) return
        if (isDetached) return
        if (!needsLoad) return
        needsLoad = false
        val gender = viewModel.discoverGender
        // The cache is read in parallel with the network request, and only when the list is empty.
        if (adapter.itemCount <= 0) {
            lifecycleCoroutineScope(this@DiscoverNearByFragment).launch(Dispatchers.IO) {
                loadCache(gender)
            }
        }
        if (reset) {
            RecommendTracker.instance.markRefresh("discNear", true)
        }
        Logger.log("nearby from net:gender = $gender".withLogTag())
        // The request is sent only after the security token is delivered, from inside this
        // subscription.
        NetMobSecComponent.getToken().subscribe { ydToken ->
            requestApi(ChatListViewHolder.StreamState::class.java, {
                apiUserRecommendV2(
                    when (gender) {
                        0 -> 0
                        1 -> 1
                        else -> -1
                    }, ydToken = ydToken)
            }, { result ->
                Logger.log("nearby from net:${result.data?.users?.size}".withLogTag())
                // keep users of the selected gender, -1 accepts everyone
                val data = result.data?.users?.filter { gender == -1 || it.gender == gender }?.also { users ->
                    val offset = if (reset) 0 else adapter.itemCount
                    // users without a token get one built from their list position
                    users.forEachIndexed { index, bean ->
                        if (bean.token.isNullOrBlank()) {
                            bean.token = MiddleGroundComponent.buildRecommendId("discNear", (index + offset).toString())
                            bean.expr = ""
                        }
                    }
                } ?: adapter.items
                Logger.log("nearby from filter net:${adapter.itemCount}".withLogTag())
                onDataArrival(data, reset)
                // This is set only after delivery, so a load triggered during onDataArrival is
                // still ignored.
                needsLoad = true
                Logger.log("nearby from arrival:$needsLoad".withLogTag())
                lifecycleCoroutineScope(this@DiscoverNearByFragment).launch(Dispatchers.IO) {
                    // Only refreshes that returned data are cached, so the cache holds a first
                    // page and never a load-more page.
                    if (reset && data.isNotEmpty()) {
                        discoverCache.putValue("${LoggedInUser.ins().uid}_$gender", false, data.toJson())
                    }
                }
            }, {
                // On failure, the current items are delivered again, which settles the refresh
                // layout and runs the usual error handling before loads are re-enabled.
                onDataArrival(adapter.items, reset)
                needsLoad = true
            }, {
                // The same recovery happens only when the argument is null; for a non-null
                // argument this callback does nothing.
                if (it == null) {
                    onDataArrival(adapter.items, reset)
                    needsLoad = true
                }
            })
        }
    }

    private suspend fun loadCache(gender: Int) {
        // discover cache
        val usersCache = discoverCache.getValue("${LoggedInUser.ins().uid}_$gender", "")
        val cacheList: List<UserRecommendBean>? = try {
            // A parse failure is logged only in debug packages and is treated as no cache.
            getGson().fromJson<List<UserRecommendBean>>(
                usersCache,
                object : TypeToken<List<UserRecommendBean>>() {}.type
            )
        } catch (e: Exception) {
            if (InkeConfig.isDebugPkg) Logger.errorLine(e.toString())
            null
        }
        if (null != cacheList) {
            // The item count is checked again on the main thread, because the network result may
            // have filled the list since the cache read started. Cached items are passed with
            // isRefresh false.
            lifecycleCoroutineScope(this@DiscoverNearByFragment).launch(Dispatchers.Main) {
                Logger.log("nearby from cache:${adapter.itemCount}".withLogTag())
                if (adapter.itemCount <= 0) {
                    onDataArrival(cacheList, isRefresh = false, true)
                }
            }
        }
    }

    /**
     * showError is handed to the adapter, and its return value chooses between the network error
     * and the normal state.
     */
    private fun onDataArrival(list: List<UserRecommendBean>, isRefresh: Boolean, showError: Boolean = true) {
        if (null == view?.findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout)) return
        hideLoading()
        // The layout state is settled before the list comparison, so even a duplicate list that
        // returns early below still gets this step.
        if (requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout).onChange()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout).`K0$XI`()
        } else if (requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout).`XI$K0`()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout).handleMessage(0)
        }
        // A non-empty list equal to the current items leaves the adapter, the scroll position and
        // the error view as they are. An empty list always goes through.
        if (list.isNotEmpty() && Objects.equals(list, adapter.items)) {
            return
        }
        val lastCount = adapter.itemCount
        val hasError: Boolean = adapter.updateItems(list, isRefresh, showError)
        if (isRefresh) {
            requireView().findViewById<RecyclerView>(R.id.discoverRecyclerView).scrollToPosition(0)
            // The report waits 300 ms after scrolling to the top. It is scheduled only when items
            // were shown before this refresh or when this is the first refresh; a later refresh
            // that starts from an empty list is not reported here.
            if (lastCount > 0 || !firstLoadDone) {
                requireView().findViewById<RecyclerView>(R.id.discoverRecyclerView).postDelayed(::reportDiscoverItemShow, 300)
            }
            firstLoadDone = true
        }
        if (hasError) {
            showNetWorkError()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout).onServiceConnected(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout).XI(true)
            requireView().findViewById<ErrorView>(R.id.discoverError).visibility = View.INVISIBLE
        }
    }

    private fun reportDiscoverItemShow() {
        // Reporting is skipped without a view, when the fragment is not added, while the layout's
        // `XI$K0` check is true, or when the list is empty.
        if (!isAdded
            || null == view?.findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout)
            || null == view?.findViewById<RecyclerView>(R.id.discoverRecyclerView)
            || requireView().findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout).`XI$K0`()
            || adapter.itemCount <= 0
        ) return
        val firstVisibleItem = manager.findFirstVisibleItemPosition()
        val lastVisibleItem = manager.findLastVisibleItemPosition()
        Logger.log("DiscoverNearByFragment.reportDiscoverItemShow():$firstVisibleItem, $lastVisibleItem")
        // A negative position means the layout manager has no visible row.
        if (firstVisibleItem < 0 || lastVisibleItem < 0) {
            return
        }
        // The end is exclusive and clamped to the item count. With rows 3 to 7 visible and 6
        // items, the range is 3 until 6.
        val recommends = adapter.getItemsRange(firstVisibleItem, min(lastVisibleItem + 1, adapter.itemCount))
        if (recommends.isEmpty()) {
            return
        }
        // The visible items are collected on the main thread first, and the report itself runs on
        // an IO coroutine.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val track = DiscoverItemShowTrack()
                recommends.forEachIndexed { index, recommendBean ->
                    val reId = recommendBean.id
                    // The track uses 1-based positions and RecommendTracker uses 0-based ones. If
                    // the first visible row is 4, its first item is sent as "5" and as 4.
                    track.infos.add(DiscoverItemData(reId.toString(), (firstVisibleItem + index + 1).toString()))
                    RecommendTracker.instance.reportItemShow("discNear", reId.toString(), firstVisibleItem + index, recommendBean.token, recommendBean.expr)
                }
                TrackReporter.report(track)
            } catch (e: Exception) {
                // reporting failures are ignored
            }
            // nothing is done on the main thread once reporting has finished
            GlobalScope.launch(Dispatchers.Main) {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
