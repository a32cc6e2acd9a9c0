/*
 * A panel with a filter page and a face-level page in a non-swipeable pager. It shows a loading
 * view until applyConfig passes the server settings, the user's saved config and the video manager
 * to both page views. show makes the panel visible, returns it to the first page and warns by
 * toast when either capability check fails. commitAndHide sends the selected filter and face items
 * to the view model, then hides the panel.
 */
package com.galleza.soulmatch.link.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import torviNor.widget.WrapViewPager
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.bean.BeautySettingListBean
import com.galleza.soulmatch.link.bean.UserBeautyConfigBean
import com.galleza.soulmatch.link.viewmodel.BeautySettingViewModel
import com.galleza.windmoon.KLog
import com.galleza.windmoon.ToastHelper
import com.quavatro.meelivevideo.VideoManager
import kotlinx.android.synthetic.main.view_beauty_setting.view.*

class BeautySettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // Init blocks and property initializers run in declaration order: this one inflates the layout
    // before the later block uses viewPager. Every touch is consumed so it does not reach views
    // beneath the panel.
    init {
        inflate(context, R.layout.view_beauty_setting, this)
        setOnTouchListener { v, event -> true }
    }

    // Lets show skip the loading view when config has already been applied.
    private var configApplied = false
    private var videoManager: VideoManager? = null
    private var selectedTab = 0

    // Declared above the second init block so that it is set before being assigned as the adapter.
    private val pagerAdapter = BeautySettingPagerAdapter(context)

    fun applyConfig(
        settingList: BeautySettingListBean?,
        userConfig: UserBeautyConfigBean?,
        videoManager: VideoManager?
    ) {
        configApplied = true
        loadingView.hide()
        this.videoManager = videoManager

        pagerAdapter.filterView.bindFilters(settingList?.filter, userConfig?.filter, videoManager)
        pagerAdapter.faceView.bindLevels(settingList?.beauty, userConfig?.beauty, videoManager)
    }

    fun show() {
        visibility = View.VISIBLE
        if (!configApplied) {
            loadingView.show()
        }

        if (viewPager.currentItem > 0) {
            viewPager.currentItem = 0
        }

        videoManager?.run {
            // The capability checks run only after applyConfig has supplied a video manager.
            val isFilterSupport = isSupport(2)
            val isBeautySupport = isSupport(4)
            if (!isFilterSupport || !isBeautySupport) {
                KLog.log("BeautySettingView/support filter=$isFilterSupport, face=$isBeautySupport")
                ToastHelper.postToast("当前机型配置较低，部分美颜功能暂不支持")
            }
        }
    }

    fun commitAndHide(viewModel: BeautySettingViewModel) {
        // Does nothing when the panel is hidden, so a repeat call commits nothing twice.
        if (visibility != View.VISIBLE) {
            return
        }

        pagerAdapter.filterView.getSelectedItem().let {
            // A negative id is treated as no filter choice and is not sent.
            if (it.id >= 0) {
                viewModel.updateFilterConfig(it)
            }
        }
        pagerAdapter.faceView.selectedItem?.let {
            viewModel.updateFaceConfig(it)
        }
        visibility = View.GONE
    }

    init {
        viewPager.setCanScrollHorizontally(false)
        viewPager.adapter = pagerAdapter
        viewPagerTabs.setViewPager(viewPager)
        viewPagerTabs.setOnTabClickListener { position ->
            selectedTab = position
        }
    }

    // Both page views are built once and returned on every instantiateItem.
    class BeautySettingPagerAdapter(
        private var context: Context
    ) : WrapViewPager.WrapPagerAdapter() {

        private val tabTitles: Array<String> = context.resources.getStringArray(R.array.beauty_setting_tabs)

        val filterView = SettingFilterItemView(context)
        val faceView = SettingFaceItemView(context)

        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }

        /**
         * Position 0 is the filter page; every other position gets the face page.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = when (position) {
                0 -> filterView
                else -> faceView
            }
            container.addView(view)
            return view
        }

        /**
         * Pages are the views themselves, so identity with the returned object is enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = `object` == view
    }
}
