/*
 * Loads the recommended users into a list. onViewCreated wires the adapter and the pull to load()
 * and starts the first load. load() takes a token from NetMobSecComponent, sends the request with
 * it, and passes a filtered list or null to show(). show() alone rewrites users and sets the
 * loading and error views.
 */
package com.galleza.soulmatch.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.model.UserRecommendBean
import com.galleza.soulmatch.view.ErrorView
import com.galleza.soulmatch.viewmodel.DiscoverViewModel
import com.galleza.windmoon.DiscoverPage
import com.galleza.windmoon.DiscoverUserViewHolder
import com.galleza.windmoon.NetMobSecComponent
import com.galleza.windmoon.ChatListViewHolder
import com.galleza.windmoon.requestApi
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 推荐: the users the server recommends for the discover filter's gender, one page that a pull
 * or [reload] fetches again.
 */
class DiscoverRecommendFragment : BaseFragment(), DiscoverPage {

    private val viewModel: DiscoverViewModel by viewModels()
    /**
     * Backs the adapter, and only show() changes it. While it is empty, the error view shows and
     * onPageSelected loads again.
     */
    private val users = ArrayList<UserRecommendBean>()
    private val adapter = object : RecyclerView.Adapter<DiscoverUserViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DiscoverUserViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_discover_recommend, parent, false)
        )

        override fun onBindViewHolder(holder: DiscoverUserViewHolder, position: Int) = holder.bind(users[position])

        override fun getItemCount() = users.size
    }

    override fun pageTitle(): String = "推荐"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_discover_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.discoverRecyclerView).let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        view.findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout).let {
            // Each pull runs load() again; show() later calls handleMessage(0) on this layout
            // after success and failure alike.
            it.setOnRefreshListener(OnRefreshListener { load() })
            // The list is one page: there is nothing more to load.
            it.XI(false)
        }
        load()
    }

    override fun onPageSelected() {
        // A tab that already has users keeps them when it is selected again; an empty one, for
        // example after a failed first load, retries.
        if (view != null && users.isEmpty()) load()
    }

    override fun reload() {
        // Does nothing while the fragment has no view.
        view?.findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout)?.handleMessage()
    }

    private fun load() {
        // Read once per load, so the reply is filtered by the gender chosen when the load began.
        val gender = viewModel.discoverGender
        NetMobSecComponent.getToken().subscribe { ydToken ->
            requestApi(ChatListViewHolder.StreamState::class.java, {
                // Only 0 and 1 reach the server; any other gender is sent as -1. Example: gender 2
                // sends -1, and the filter then keeps only users whose gender is 2.
                apiUserRecommend(if (gender == 0 || gender == 1) gender else -1, ydToken = ydToken)
            }, { result ->
                // The filter's gender is applied again here; -1 keeps everyone.
                show(result.data?.users?.filter { gender == -1 || it.gender == gender })
            }, {
                // Besides a failure, a success with no data or no users also reaches show() as
                // null, through the ?. chain.
                show(null)
            })
        }
    }

    /** A null list is a failed request: the shown users stay and the error view appears over an empty list. */
    private fun show(list: List<UserRecommendBean>?) {
        // Replies that arrive after the view is gone are dropped.
        val root = view ?: return
        root.findViewById<SmartRefreshLayout>(R.id.discoverRefreshLayout).handleMessage(0)
        root.findViewById<View>(R.id.discoverLoadingView).visibility = View.INVISIBLE
        if (list != null) {
            users.clear()
            users += list
            adapter.notifyDataSetChanged()
        }
        root.findViewById<ErrorView>(R.id.discoverError).visibility =
            if (users.isEmpty()) View.VISIBLE else View.INVISIBLE
    }
}
