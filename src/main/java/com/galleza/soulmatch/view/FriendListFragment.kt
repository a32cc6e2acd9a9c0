/*
 * Shows a paged friend list whose data comes from FriendListViewModel. Pull-to-refresh, load-more
 * and the retry button all call the view model's refresh or loadMore. Results come back through
 * the view model's result LiveData to FriendsObserver. The observer switches between the error,
 * empty and list views, closes any running refresh or load indicator, submits a copy of the list
 * to the adapter and scrolls to the top. The "friend_list_type" argument goes to both the adapter
 * and the view model when each is first built, so arguments must be set before either is touched.
 */
package com.galleza.soulmatch.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.model.FriendListViewModel
import com.galleza.soulmatch.repository.user.UserFriendWrapper
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.FriendListAdapter
import com.galleza.windmoon.ViewClickJobs
import com.galleza.windmoon.getString
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 好友列表页
 */
class FriendListFragment : BaseFragment() {

    /**
     * Built lazily on first access, through the factory in viewModel(). ViewModelProvider keeps
     * one instance per fragment store, so it survives configuration changes.
     */
    private val viewModelLazy: Lazy<FriendListViewModel> = lazy { viewModel() }
    private val viewModel by viewModelLazy

    /**
     * Created on first use in setupList; it reads friendListType at that moment.
     */
    private val adapterDelegate = lazy {
        FriendListAdapter(friendListType)
    }
    private val adapter by adapterDelegate

    /**
     * The signature matches SmartRefreshLayout's refresh listener so it can be passed as a method
     * reference; the layout itself is not read.
     */
    private fun refresh(refreshLayout: RefreshLayout) {
        viewModel.refresh.invoke()
    }

    private fun loadMore(refreshLayout: RefreshLayout) {
        viewModel.loadMore.invoke()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_friend_list_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the inflated layout has no errorRetry view.
        val errorRetry = view.findViewById<TextView>(R.id.errorRetry)!!
        ViewClickJobs.prepare(errorRetry)
        errorRetry.setOnClickListener(RetryClickListener(this))

        view
            .findViewById<SmartRefreshLayout?>(R.id.friendListSmartRefreshLayout)!!.apply {
            setOnRefreshListener(this@FriendListFragment::refresh)
            setOnLoadMoreListener(this@FriendListFragment::loadMore)
        }

        setupList()

        bindEmptyTexts()
    }

    private fun setupList() {
        val adapter = adapter
        val recyclerView = view?.findViewById<RecyclerView>(R.id.friendListRecyclerView)!!
        recyclerView.adapter = adapter
        // Observing with viewLifecycleOwner ends the subscription at onDestroyView, and a new one
        // is made each time the view is recreated.
        viewModel.result.observe(
            viewLifecycleOwner,
            FriendsObserver(this)
        )
    }

    /**
     * Only an indicator that is currently active is closed, so this can run on every result
     * whether or not a gesture started it. finishRefresh(0) ends the animation without delay.
     */
    private fun applyRefreshState() {
        with(requireView().findViewById<SmartRefreshLayout>(R.id.friendListSmartRefreshLayout)) {
            if (isRefreshing) {
                finishRefresh(0)
            }
        }

        with(requireView().findViewById<SmartRefreshLayout>(R.id.friendListSmartRefreshLayout)) {
            if (isLoading) {
                finishLoadMore()
            }
        }
    }

    private fun bindEmptyTexts() {
        val arguments = this.arguments
        // A missing bundle or missing key gives 0, which means no text, so an empty string is set.
        val empty = arguments?.getInt("empty_tips") ?: 0
        val emptySub = arguments?.getInt("empty_sub_tips") ?: 0

        val failedEmpty = requireView().findViewById<SoulMatchListEmptyView>(R.id.friendListEmptyView)
        failedEmpty.setTitle(if (empty == 0) "" else empty.getString())
        failedEmpty.setSubTitle(if (emptySub == 0) "" else emptySub.getString())
    }

    /**
     * Read again on each access; it is 0 when there are no arguments or no such key.
     */
    private val friendListType: Int
        get() {
            return arguments?.getInt("friend_list_type") ?: 0
        }

    private fun viewModel(): FriendListViewModel {
        // Called only when no FriendListViewModel is stored for this fragment yet. requireActivity
        // needs the fragment to be attached.
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return FriendListViewModel(requireActivity(), friendListType) as T
            }
        }
        return ViewModelProvider(this, factory).get(FriendListViewModel::class.java)
    }

    private class RetryClickListener(private val fragment: FriendListFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            // 点击过于频繁时忽略
            if (ClickThrottle.isTooFrequent(v)) {
                return
            }
            // The job runs on the main thread and is tied to the clicked view by ViewClickJobs.
            // requireView throws if the fragment's view is gone when it runs.
            val job = GlobalScope.launch(Dispatchers.Main) {
                val layout = fragment.requireView()
                    .findViewById<SmartRefreshLayout>(R.id.friendListSmartRefreshLayout)!!
                fragment.refresh(layout)
            }
            ViewClickJobs.attachJob(job, v)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class FriendsObserver<T>(private val fragment: FriendListFragment) : Observer<T> {
        override fun onChanged(value: T) {
            // A null value skips all view updates and only closes the refresh or load indicators.
            with((value as UserFriendWrapper?)) {
                this?.apply {
                    val friendList = friends
                    val isEmpty = friendList.isEmpty()
                    val isError = isError
                    fragment.requireView().findViewById<SmartRefreshLayout>(R.id.friendListSmartRefreshLayout)
                        .setEnableLoadMore(total != friendList.size)
                    // The error view appears only when there is no data; an error with items
                    // already loaded still shows the list.
                    if (isError && isEmpty) {
                        fragment.hideEmptyView()
                        fragment.requireView().findViewById<ErrorView>(R.id.friendListNetworkError)
                            .visibility = View.VISIBLE
                    } else if (isEmpty) {
                        fragment.requireView().findViewById<ErrorView>(R.id.friendListNetworkError)
                            .visibility = View.INVISIBLE
                        fragment.showEmptyView()
                    } else {
                        fragment.hideEmptyView()
                        fragment.requireView().findViewById<ErrorView>(R.id.friendListNetworkError)
                            .visibility = View.INVISIBLE
                    }

                    val list = ArrayList(friendList) // 形成一个新的引用
                    fragment.applyRefreshState()
                    fragment.adapter.submitList(list)
                    fragment.lifecycleScope.launch(Dispatchers.Main) {
                        // Runs after every non-null result, load-more included. lifecycleScope
                        // cancels it if the fragment is destroyed, and view?. skips the scroll
                        // when the view is gone.
                        delay(150)
                        fragment.view?.findViewById<RecyclerView?>(R.id.friendListRecyclerView)
                            ?.scrollToPosition(0) // 回到顶部
                    }
                } ?: fragment.applyRefreshState()
            }
        }
    }

    /**
     * 显示空页面
     */
    private fun showEmptyView() {
        // VISIBLE and INVISIBLE only; the view keeps its layout space either way.
        requireView().findViewById<SoulMatchListEmptyView>(R.id.friendListEmptyView).visibility = View.VISIBLE
    }

    /**
     * 隐藏空页面
     */
    private fun hideEmptyView() {
        requireView().findViewById<SoulMatchListEmptyView>(R.id.friendListEmptyView).visibility = View.INVISIBLE
    }
}
