/*
 * Shows a paged contact list in a fragment with refresh, load-more, retry and a bottom-sheet
 * delete confirmation. onViewCreated wires the retry views, the refresh layout, the RecyclerView
 * adapter and the empty view, then starts observing the view model's contactedListWrap. Refresh,
 * load-more and retry requests all go to the view model, and each result comes back through that
 * one observer, which picks the error, empty or list state and stops the refresh indicators. Each
 * method pairs MethodTrace.linkHelper with MethodTrace.exit under the same number, including on
 * early returns.
 */
package com.galleza.soulmatch.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.model.ContactedListViewModel
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ContactedListAdapter
import com.galleza.windmoon.LoadMoreListenerWrapper
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ModelProvider
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.RefreshListenerWrapper
import com.galleza.windmoon.ResourceText
import com.galleza.windmoon.UserContactIntimacyWrap
import com.galleza.windmoon.ValueObserver
import androidx.lifecycle.ViewModel
import com.galleza.windmoon.ViewModelLazies
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ContactedListFragment : BaseFragment() {

    /**
     * Assigned only in setupRecyclerView, so it must run before the observer or the delete dialog
     * reads this field; an earlier read throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ContactedListAdapter

    /**
     * Created lazily against this fragment's own viewModelStore. The factory ignores modelClass
     * and always returns a new ContactedListViewModel.
     */
    private val viewModel: ContactedListViewModel by ViewModelLazies.createViewModelLazy(
        this@ContactedListFragment,
        ContactedListViewModel::class,
        { viewModelStore },
        {
            object : ModelProvider.ModelFactory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    MethodTrace.linkHelper(5748)
                    val model = ContactedListViewModel() as T
                    MethodTrace.exit(5748)
                    return model
                }
            }
        }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        MethodTrace.linkHelper(5941)
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        val inflate = inflater.inflate(R.layout.fragment_contacted_list_item, container, false)
        MethodTrace.exit(5941)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.linkHelper(5943)
        super.onViewCreated(view, savedInstanceState)
        // Retry on the errorRetry text goes through ErrorRetryListener, which calls refresh.
        view.findViewById<TextView>(R.id.errorRetry).apply {
            ViewClickHelpers.installAccessibilityClick(this)
            setOnClickListener(ErrorRetryListener(this@ContactedListFragment))
        }

        initViews()
        MethodTrace.exit(5943)
    }

    /**
     * Observing comes last because the observer touches the adapter and the views that the earlier
     * steps set up.
     */
    fun initViews() {
        MethodTrace.linkHelper(5944)
        initNetworkErrorView()
        initRefreshLayout()
        setupRecyclerView()
        bindEmptyView()

        observeContactedList()
        MethodTrace.exit(5944)
    }

    private fun initNetworkErrorView() {
        MethodTrace.linkHelper(5947)
        requireView().findViewById<ErrorView>(R.id.contactedListNetworkError).apply {
            ViewClickHelpers.installAccessibilityClick(this)
            setOnClickListener(NetworkErrorRetryListener(this@ContactedListFragment))
        }
        MethodTrace.exit(5947)
    }

    private fun initRefreshLayout() {
        MethodTrace.linkHelper(5951)
        requireView().findViewById<SmartRefreshLayout>(R.id.contactedListSmartRefreshLayout).run {
            // The wrappers route the layout's callbacks to refresh and loadMore, which both ignore
            // the layout argument.
            K0(RefreshListenerWrapper {
                refresh(it)
            })
            XI(LoadMoreListenerWrapper {
                loadMore(it)
            })
        }
        MethodTrace.exit(5951)
    }

    fun setupRecyclerView() {
        MethodTrace.linkHelper(5956)
        val act = requireActivity()
        // Each adapter delete request passes a user id and a row position on to buildDeleteDialog.
        adapter = ContactedListAdapter(act) { i, i2 ->
            buildDeleteDialog(i, i2)
        }
        requireView().findViewById<RecyclerView>(R.id.contactedListRecyclerView).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            // The qualifier is needed: inside apply, a bare adapter would mean the RecyclerView's
            // own property.
            adapter = this@ContactedListFragment.adapter
        }
        MethodTrace.exit(5956)
    }

    private fun bindEmptyView() {
        MethodTrace.linkHelper(5958)
        // A missing arguments bundle and a missing key both give 0, and 0 leaves that text unset
        // instead of resolving a string resource.
        val tips = arguments?.getInt("empty_tips") ?: 0
        val subTips = arguments?.getInt("empty_sub_tips") ?: 0

        requireView().findViewById<SoulMatchListEmptyView>(R.id.contactedListEmptyView).apply {
            setTitle(if (tips == 0) "" else ResourceText.getString(tips))
            setSubTitle(if (subTips == 0) "" else ResourceText.getString(subTips))
        }
        MethodTrace.exit(5958)
    }

    private fun buildDeleteDialog(userId: Int, position: Int) {
        MethodTrace.linkHelper(5962)
        // Used only to color the cancel button.
        val callStatusTextColor = resources.getColor(R.color.soul_match_fort_color_333)
        IkBottomSheetDialog.MenuTitleBuilder(activity)
                .addTitle("确定从聊过的人删除该联系人吗？")
                .setMessages(listOf("确定"), IkBottomSheetDialog.OnMenuItemClickListener { di, i ->
                    System.out.println("which: $i")
                    // Index 0 is the only menu entry, the confirm item. The row removed is the
                    // position captured when the dialog opened, and the sheet is dismissed inside
                    // blockUser's callback, after removeItem has been started.
                    if(i == 0) {
                        viewModel.blockUser(userId) {
                            adapter.removeItem(position) {
                                showEmptyView()
                            }
                            di.dismiss()
                        }
                    }
                })
                .setNegativeButton(resources.getString(R.string.cancel), callStatusTextColor, null)
                .create()
                .show()
        MethodTrace.exit(5962)
    }

    private fun observeContactedList() {
        MethodTrace.linkHelper(5963)
        // Bound to viewLifecycleOwner, so updates stop when the fragment's view is destroyed.
        viewModel.contactedListWrap.observe(viewLifecycleOwner, ValueObserver {
            MethodTrace.linkHelper(7094)
            val res = it as UserContactIntimacyWrap?
            MethodTrace.linkHelper(7097)
            // A null result only stops the indicators and leaves the list and the error and empty
            // views unchanged.
            if (res == null) {
                finishRefreshAndLoad()
                MethodTrace.exit(7097)
                MethodTrace.exit(7094)
                return@ValueObserver
            }

            val isEmptyResponse = res.list.isEmpty()
            val isErrorResponse = res.hasError()

            // Every non-null result passes its hasMore flag to the refresh layout before the views
            // are switched.
            requireView().findViewById<SmartRefreshLayout>(R.id.contactedListSmartRefreshLayout)
                    .XI(res.hasMore)
            // Error plus empty list shows the error view. An empty list without an error shows the
            // empty view. A non-empty list hides both, even when hasError is true: for example, 3
            // items with an error still show the list.
            if(isErrorResponse && isEmptyResponse) {
                // 出错了
                hideEmptyView()
                requireView().findViewById<ErrorView>(R.id.contactedListNetworkError).visibility =
                        View.VISIBLE
            } else if(isEmptyResponse) {
                showEmptyView()
                requireView().findViewById<ErrorView>(R.id.contactedListNetworkError).visibility =
                        View.INVISIBLE
            } else {
                hideEmptyView()
                requireView().findViewById<ErrorView>(R.id.contactedListNetworkError).visibility =
                        View.INVISIBLE
            }
            // Indicators are stopped before the new list is submitted, so this happens on every
            // non-null result.
            finishRefreshAndLoad()
            // A footer is added only on the last page of a non-empty list. It is added to a copy of
            // res.list before submitList, so it is part of the submitted list.
            var list = res.list
            // For example, hasMore false with 5 items gives 5 items plus a footer. hasMore true,
            // or 0 items, submits res.list unchanged.
            if (res.hasMore || isEmptyResponse) {
                // 还有更多或者为空时，不添加footer
            } else { // 手动添加footer
                list = adapter.withFooter(res.list.toMutableList())
            }

            adapter.submitList(list)
            MethodTrace.exit(7097)
            MethodTrace.exit(7094)
        })
        MethodTrace.exit(5963)
    }

    private fun finishRefreshAndLoad() {
        MethodTrace.linkHelper(5967)
        requireView().findViewById<SmartRefreshLayout>(R.id.contactedListSmartRefreshLayout).run {
            // The two checks are independent, and both branches can run in the same call.
            if(`XI$K0`()) {
                handleMessage(0)
            }
            if(onChange()) {
                `K0$XI`()
            }
        }
        MethodTrace.exit(5967)
    }

    /**
     * The layout argument is unused. The new data reaches the screen only through
     * observeContactedList.
     */
    fun refresh(layout: RefreshLayout) {
        MethodTrace.linkHelper(5968)
        viewModel.refresh()
        MethodTrace.exit(5968)
    }

    fun loadMore(layout: RefreshLayout) {
        MethodTrace.linkHelper(5969)
        viewModel.loadMore()
        MethodTrace.exit(5969)
    }

    private fun showEmptyView() {
        MethodTrace.linkHelper(5970)
        // INVISIBLE keeps the view's layout space, so the surrounding layout does not shift
        // between states.
        requireView().findViewById<SoulMatchListEmptyView>(R.id.contactedListEmptyView)?.visibility =
                View.VISIBLE
        MethodTrace.exit(5970)
    }

    private fun hideEmptyView() {
        MethodTrace.linkHelper(5971)
        requireView().findViewById<SoulMatchListEmptyView>(R.id.contactedListEmptyView)?.visibility =
                View.INVISIBLE
        MethodTrace.exit(5971)
    }

    override fun onDestroyView() {
        MethodTrace.linkHelper(5992)
        super.onDestroyView()

        MethodTrace.exit(5992)
    }

    /**
     * Retry listener for the errorRetry text. Throttled clicks return at once. Otherwise it
     * launches a Main-dispatcher coroutine in GlobalScope that calls refresh with the refresh
     * layout, and passes the job to attachNodeHost together with the clicked view.
     */
    class ErrorRetryListener(private val fragment: ContactedListFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.linkHelper(5311)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(5311)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                fragment.refresh(
                        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.contactedListSmartRefreshLayout)
                )
            }
            ViewClickHelpers.attachNodeHost(job, v)
            MethodTrace.exit(5311)
        }
    }

    /**
     * Same throttle and coroutine steps as ErrorRetryListener, but it calls viewModel.refresh
     * directly instead of going through the fragment's refresh.
     */
    class NetworkErrorRetryListener(private val fragment: ContactedListFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.linkHelper(6934)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(6934)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                fragment.viewModel.refresh()
            }
            ViewClickHelpers.attachNodeHost(job, v)
            MethodTrace.exit(6934)
        }
    }
}
