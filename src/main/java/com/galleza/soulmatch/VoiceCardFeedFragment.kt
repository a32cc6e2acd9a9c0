package com.galleza.soulmatch

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.bean.LikedData
import com.galleza.soulmatch.business.push.passthrough.PushModel
import com.galleza.soulmatch.http.HomepageSetRecommendGenderParam
import com.galleza.soulmatch.http.RecommendTabBean
import com.galleza.soulmatch.http.RecommendTabsBean
import com.galleza.soulmatch.view.VoiceCardFeedTabItem
import com.galleza.soulmatch.view.gender.SelectionDialog
import com.galleza.soulmatch.viewmodel.VoiceCardFeedViewModel
import com.galleza.windmoon.CameraUnavailableException
import com.galleza.windmoon.ClickChecker
import com.galleza.windmoon.CompleteCallback
import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.FragmentCreator
import com.galleza.windmoon.FragmentTabPagerAdapter
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.K0
import com.galleza.windmoon.`K0$XI`
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.Logger
import com.galleza.windmoon.PushEventBus
import com.galleza.windmoon.RequestResult
import androidx.lifecycle.ViewModel
import com.galleza.windmoon.ViewModelProvider as ViewModelCreator
import com.galleza.windmoon.handleMessage
import com.galleza.windmoon.viewModels
import kotlinx.android.synthetic.main.fragment_voice_card_feed.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.reflect.jvm.jvmName

class VoiceCardFeedFragment : BaseFragment() {
    private val viewModel by viewModels<VoiceCardFeedViewModel> {
        object : ViewModelCreator.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                VoiceCardFeedViewModel(this@VoiceCardFeedFragment) as T
        }
    }

    private val pagerAdapter by lazy { FeedPagerAdapter(childFragmentManager) }

    private var loadStarted = false
    /**
     * This stays empty until a load succeeds, so the adapter reports zero pages until then.
     */
    private var tabs: List<RecommendTabBean> = listOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_voice_card_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        loadData()
        showLoadingView()
        // creates the lazy view model right away
        viewModel
    }

    override fun onResume() {
        super.onResume()
        viewModel.likeViewModel.loadFirstLikedList()
    }

    private fun loadData() {
        if (loadStarted) return
        loadStarted = true

        handleMessage(
            CameraUnavailableException::class.java,
            { it.getRecommendTabs() },
            { result: RequestResult<RecommendTabsBean> ->
                val data = result.data?.tabs
                if (data.isNullOrEmpty()) {
                    voiceCardError?.visibility = View.VISIBLE
                } else {
                    voiceCardError?.visibility = View.INVISIBLE
                    tabs = data
                    pagerAdapter.notifyDataSetChanged()
                    // The list is non-empty here, so index 0 exists. A missing tab id falls back
                    // to 0.
                    viewModel.setShowingIndex(tabs[0].id?.toInt() ?: 0)
                    // Keeps every tab's page alive so switching tabs does not recreate them. Three
                    // tabs give a limit of 2; one tab gives 0.
                    voiceCardFeedViewPager.offscreenPageLimit = tabs.size - 1
                    // The tab strip is bound again now that tabs are filled, so it rebuilds its
                    // tab views from the new list.
                    voiceCardFeedTabLayout.setViewPager(voiceCardFeedViewPager)
                }
            },
            onComplete = CompleteCallback { result: RequestResult<RecommendTabsBean>? ->
                if (result == null) {
                    voiceCardError?.visibility = View.VISIBLE
                }
                // The flag is cleared on every completion, success or not, so the retry button can
                // start a new load. While a load is running, further calls return early.
                loadStarted = false
                hideLoadingView()
            }
        )
    }

    private fun showLoadingView() {
        val loadingView = voiceCardFeedLoadingView
        (loadingView.drawable as? AnimationDrawable)?.start()
        voiceCardFeedLoadingView.visibility = View.VISIBLE
    }
    private fun hideLoadingView() {
        val loadingView = voiceCardFeedLoadingView
        (loadingView.drawable as? AnimationDrawable)?.stop()
        voiceCardFeedLoadingView.visibility = View.INVISIBLE
    }
    private fun setupViews() {
        setupTabs()
        setupNotifyAndFilter()
        setupErrorView()
    }

    private fun setupTabs() {
        voiceCardFeedViewPager.adapter = pagerAdapter
        voiceCardFeedTabLayout.setCustomTabView { container, position, _ ->
            val title = tabs[position].name
            VoiceCardFeedTabItem(container.context).apply {
                setText(title)
                // The four tab backgrounds repeat in a cycle: position 5 gives 5 % 4 = 1, so it
                // uses tab_2.
                setBackgroundRes(when(position % 4) {
                    1 -> R.drawable.ic_voice_card_feed_tab_2
                    2 -> R.drawable.ic_voice_card_feed_tab_3
                    3 -> R.drawable.ic_voice_card_feed_tab_4
                    0 -> R.drawable.ic_voice_card_feed_tab_1
                    else -> R.drawable.ic_voice_card_feed_tab_1
                })
            }
        }
        voiceCardFeedTabLayout.setOnTabClickListener { position ->
            Logger.info(LogFormatter.format("timeline 切换标签 index: $position tabId: ${tabs[position].id}"))
            viewModel.setShowingIndex(tabs[position].id?.toInt() ?: 0)
            voiceCardFeedViewPager.setCurrentItem(position, false)
        }
        // At this point the tabs list is still empty, so no tabs are shown until the load
        // succeeds.
        voiceCardFeedTabLayout.setViewPager(voiceCardFeedViewPager)
    }

    private fun setupErrorView() {
        voiceCardError?.findViewById<TextView>(R.id.errorRetry)?.let {
            it.K0()
            it.setOnClickListener { v ->
                if (ClickChecker.isFastClick(v)) return@setOnClickListener
                GlobalScope.launch(Dispatchers.Main) {
                    loadData()
                }.`K0$XI`(v)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupNotifyAndFilter() {
        voiceCardFeedNotify.K0()
        voiceCardFeedNotify.setOnClickListener {
            if (ClickChecker.isFastClick(it)) return@setOnClickListener
            GlobalScope.launch(Dispatchers.Main) {
                // The badge is cleared before the liked list opens, because opening the list
                // counts as reading it.
                voiceCardFeedNotifyNum.visibility = View.GONE
                voiceCardFeedNotifyNum.text = ""
                LikedListActivity.Builder(requireContext()).start()
            }.`K0$XI`(it)
        }

        PushEventBus.getInstance().observe("card_like", viewLifecycleOwner) { model: PushModel? ->
            if (model != null && LoggedInUser.K0().`XI$K0$XI`()) {
                viewModel.likeViewModel.loadFirstLikedList()
            }
        }
        viewModel.likeViewModel.likedList.observe(viewLifecycleOwner) { liked: LikedData? ->
            liked ?: return@observe
            val count = liked.data.unreadCount
            // Counts of zero or below hide the badge. Counts from 1 to 99 show the number, and 100
            // or more show "99+".
            if (count <= 0) {
                voiceCardFeedNotifyNum.visibility = View.GONE
                voiceCardFeedNotifyNum.text = ""
            } else if (count <= 99) {
                voiceCardFeedNotifyNum.visibility = View.VISIBLE
                voiceCardFeedNotifyNum.text = count.toString()
            } else {
                voiceCardFeedNotifyNum.visibility = View.VISIBLE
                voiceCardFeedNotifyNum.text = "99+"
            }
        }
        viewModel.likeViewModel.loadFirstLikedList()

        voiceCardFeedFilter.K0()
        voiceCardFeedFilter.setOnClickListener { view ->
            if(ClickChecker.isFastClick(view)) return@setOnClickListener
            GlobalScope.launch(Dispatchers.Main) {
                activity?.takeIf {
                    // The click runs later on the main dispatcher, so the activity may be closing
                    // by then. No dialog is shown in that case.
                    !(it.isFinishing || it.isDestroyed)
                }?.let { activity ->
                    SelectionDialog(activity, viewModel.getFilterGender(), viewModel.getFilterTimbre()).apply {
                        // The new filter is applied locally only after the request succeeds. The
                        // dialog is dismissed in every case.
                        setSelectionCallback { gender, timbre, dialog ->
                            handleMessage(
                                CameraUnavailableException::class.java,
                                { it.setRecommendAttrs(HomepageSetRecommendGenderParam(gender, 0)) },
                                { viewModel.setFilterAttr(gender, timbre, true) },
                                onComplete = CompleteCallback { dialog.dismiss() }
                            )
                        }
                    }.showDialog()
                }
            }.`K0$XI`(view)
        }
    }

    override fun onDestroyView() {
        // Calling viewLifecycleOwner requires a view, so the observer is removed only while one
        // exists.
        view?.let {
            PushEventBus.getInstance().removeObserver("card_like", viewLifecycleOwner)
        }
        viewModel.releasePlayHolder()
        super.onDestroyView()
    }

    @SuppressLint("WrongConstant")
    inner class FeedPagerAdapter(fm: FragmentManager) : FragmentTabPagerAdapter(fm, 1){
        private val classLoader = GlobalContext.getAppContext().classLoader
        private  val fragmentFactory: FragmentCreator

        init {
            fragmentFactory = fm.fragmentFactory
        }

        override fun getItem(position: Int): Fragment {
            // Each page is a new item fragment that receives its tab id as an argument. A null id
            // is sent as 0.
            return fragmentFactory.instantiate(classLoader, VoiceCardFeedItemFragment::class.jvmName).apply {
                arguments = Bundle().apply {
                    putInt("tab_id", tabs[position].id?.toInt() ?: 0)
                }
            }
        }

        override fun getCount(): Int {
            return tabs.size
        }
    }

    companion object
}
