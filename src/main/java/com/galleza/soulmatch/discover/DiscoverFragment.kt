/*
 * Builds a discovery screen with two pages (DiscoverRecommendFragment and DiscoverNearByFragment)
 * in a ViewPager driven by a custom tab strip, plus voice-match, video-match, group-chat and
 * gender-filter buttons. onViewCreated wires the button listeners, tabs, element hiding and SVGA
 * animations, then posts observeMatchStates so match-state LiveData can swap each match button
 * between its idle label and its waiting group. One fragments list backs the pager adapter, the
 * tab titles and every reload and onSelected call, so a page's index in it is its position
 * everywhere. Visibility changes start and stop the waiting texts and both animations, and
 * lifecycle and permission callbacks notify the current or last page.
 */
package com.galleza.soulmatch.discover

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.galleza.soulmatch.GroupChatActivity
import com.galleza.soulmatch.start
import com.galleza.soulmatch.ImComponent
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.link.model.MatchState
import com.galleza.soulmatch.link.track.ClickVideoMatchTrack
import com.galleza.soulmatch.link.track.ClickVoiceMatchTrack
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.viewmodel.DiscoverViewModel
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.PermissionHelper as AppPermissions
import com.galleza.windmoon.AppState
import com.galleza.windmoon.DiscoverPage
import com.galleza.windmoon.LiveDataHelper
import com.galleza.windmoon.MatchManager
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.PermissionCallback as PermissionCallbacks
import com.galleza.windmoon.PermissionRequester
import com.galleza.windmoon.PermissionHelper as PermissionUtils
import com.galleza.windmoon.StatusBarUtils
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.TrackReporter
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserStore
import com.galleza.windmoon.VisibilityListener
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.avatar
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.android.synthetic.main.fragment_discover.*
import kotlinx.android.synthetic.main.item_standard_tab.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 发现
 */
class DiscoverFragment : BaseFragment(), VisibilityListener, PermissionCallbacks {

    /**
     * A factory that builds a DiscoverViewModel with no arguments. The unchecked cast holds
     * because this delegate only ever requests DiscoverViewModel. As a delegate, the instance is
     * created only on first access.
     */
    private val viewModel: DiscoverViewModel by viewModels {
        MethodTrace.enter(10944)
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(
                modelClass: Class<T>
            ): T {
                MethodTrace.enter(10903)
                val discoverViewModel = DiscoverViewModel()
                MethodTrace.exit(10903)
                return discoverViewModel as T
            }

        }.also { MethodTrace.exit(10944) }
    }

    /**
     * Pages in pager order: index 0 is DiscoverRecommendFragment and index 1 is
     * DiscoverNearByFragment. The adapter count, tab titles, onSelected and reload all index into
     * this list, so adding an entry adds a page and its tab. onPermissionsGranted always notifies
     * the last entry.
     */
    private val fragments: List<DiscoverPage> by lazy {
        MethodTrace.enter(10830)
        mutableListOf<DiscoverPage>(DiscoverRecommendFragment(), DiscoverNearByFragment())
            .also { MethodTrace.exit(10830) }
    }

    private val adapter: DiscoverPagerAdapter by lazy {
        MethodTrace.enter(10971)
        // childFragmentManager makes this fragment the owner of the page fragments. Being lazy,
        // the adapter is built on first use in initTabs.
        DiscoverPagerAdapter(childFragmentManager).also { MethodTrace.exit(10971) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MethodTrace.enter(10751)
        val view = inflater.inflate(R.layout.fragment_discover, container, false)
        // Sets the top padding to the status bar height and keeps the other paddings, so the
        // content starts below the status bar.
        view.setPadding(view.paddingLeft, StatusBarUtils.getStatusBarHeight(view.context), view.paddingRight, view.paddingBottom)
        MethodTrace.exit(10751)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(10755)
        super.onViewCreated(view, savedInstanceState)

        // Reading the delegate forces the view model to exist now, before any click or the filter
        // dialog reads discoverGender.
        viewModel

        discoverAllFilter.installAccessibilityClick()
        // Each button listener returns early on throttled taps and otherwise does its work in a
        // main-thread coroutine attached to the tapped view.
        discoverAllFilter.setOnClickListener(FilterClickListener(this))

        discoverMatchVoice.installAccessibilityClick()
        discoverMatchVoice.setOnClickListener(VoiceMatchClickListener(this))

        discoverMatchVideo.installAccessibilityClick()
        discoverMatchVideo.setOnClickListener(VideoMatchStartListener(this))

        discoverGroupChat.installAccessibilityClick()
        // The group-chat button uses VideoMatchClickListener, which starts GroupChatActivity.
        discoverGroupChat.setOnClickListener(VideoMatchClickListener())

        initTabs()
        hideElements()

        initSVGA()

        // Observation is posted to run on a later main-thread pass. By then the view may be gone,
        // which observeMatchStates handles.
        view.post {
            MethodTrace.enter(10896)
            observeMatchStates()
            MethodTrace.exit(10896)
        }
        MethodTrace.exit(10755)
    }

    private fun initSVGA() {
        MethodTrace.enter(10757)
        // The one shared parser loads the voice asset here and the video asset on each user
        // update.
        val parser = SVGAParser.shareParser()

        // Every emission from the user repository parses the video asset again, so a change in the
        // user's gender swaps between the female and male animation.
        LiveDataHelper.observe(UserStore.repository, viewLifecycleOwner, Observer<UserModelWrapper> { userWrapper ->
            MethodTrace.enter(10928)
            applyUserVideo(parser, userWrapper)
            MethodTrace.exit(10928)
        })

        // The voice animation is parsed once per view creation. The ?. calls skip the update when
        // the synthetic view lookup yields null, for example after the view is destroyed.
        parser.`K0$XI`("svga/voice_match.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                MethodTrace.enter(10913)
                AppLog.info("DiscoverFragment.initSVGA() parse voice_match.svga done!")
                discoverMatchVoiceSVGA?.setVideoItem(videoItem)
                discoverMatchVoiceSVGA?.startAnimation()
                MethodTrace.exit(10913)
            }

            // A parse failure is only logged, and the voice button is left without an animation.
            override fun onError() {
                MethodTrace.enter(10914)
                AppLog.info("DiscoverFragment.initSVGA() parse voice_match.svga error!")
                MethodTrace.exit(10914)
            }
        })
        MethodTrace.exit(10757)
    }

    /**
     * A null wrapper or a null user leaves the current video animation as it is. Gender 1 picks
     * video_match_female.svga, and any other value picks the male asset; for example, gender 2
     * loads video_match_male.svga.
     */
    private fun applyUserVideo(parser: SVGAParser, userWrapper: UserModelWrapper?) {
        MethodTrace.enter(10929)
        val user = userWrapper?.user
        if (user != null) {
            parser.`K0$XI`(if (user.gender == 1) {
                "svga/video_match_female.svga"
            } else {
                "svga/video_match_male.svga"
            }, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    MethodTrace.enter(10978)
                    AppLog.info("DiscoverFragment.initSVGA() parse video_match.svga done!")
                    discoverMatchVideoSVGA?.setVideoItem(videoItem)
                    discoverMatchVideoSVGA?.startAnimation()
                    MethodTrace.exit(10978)
                }

                override fun onError() {
                    MethodTrace.enter(10979)
                    AppLog.info("DiscoverFragment.initSVGA() parse video_match.svga error!")
                    MethodTrace.exit(10979)
                }
            })
        }
        MethodTrace.exit(10929)
    }

    private fun observeMatchStates() {
        MethodTrace.enter(10759)
        // viewLifecycleOwner throws IllegalStateException when the fragment has no view, which can
        // happen because this runs from view.post. In that case nothing is observed.
        val owner = try {
            viewLifecycleOwner
        } catch (e: IllegalStateException) {
            null
        }

        owner?.let {
            // Only VOICE_MATCHING shows the waiting group. Any other state, including null,
            // restores the normal label.
            MatchManager.getVoiceMatchState().observe(it, Observer { state ->
                MethodTrace.enter(10586)
                when (state) {
                    MatchState.VOICE_MATCHING -> {
                        gpWaitVoiceMatch.visibility = View.VISIBLE
                        tvVoiceMatchNormal.visibility = View.GONE
                    }
                    else -> {
                        gpWaitVoiceMatch.visibility = View.GONE
                        tvVoiceMatchNormal.visibility = View.VISIBLE
                    }
                }
                MethodTrace.exit(10586)
            })

            MatchManager.getVideoMatchState().observe(it, Observer { state ->
                MethodTrace.enter(10804)
                when (state) {
                    MatchState.VIDEO_MATCHING -> {
                        // While video matching, the user's avatar fills the waiting group, and the
                        // SVGA is set INVISIBLE so it keeps its layout space. With no user model
                        // loaded, none of the views change.
                        val userEntity = UserStore.repository.getUserModel()
                        if (userEntity != null) {
                            ivVideoMatchingMe.avatar(userEntity.portrait, userEntity.gender, true)
                            discoverMatchVideoSVGA.visibility = View.INVISIBLE
                            gpWaitVideoMatch.visibility = View.VISIBLE
                            tvVideoMatchNormal.visibility = View.GONE
                        }
                    }
                    else -> {
                        // Any state other than VIDEO_MATCHING restores the animation and the idle
                        // label.
                        discoverMatchVideoSVGA.visibility = View.VISIBLE
                        gpWaitVideoMatch.visibility = View.GONE
                        tvVideoMatchNormal.visibility = View.VISIBLE
                    }
                }
                MethodTrace.exit(10804)
            })
        }
        MethodTrace.exit(10759)
    }

    private fun initTabs() {
        MethodTrace.enter(10760)
        discoverTabLayout.setCustomTabView { container, position, _ ->
            MethodTrace.enter(10849)
            // Each tab is a DiscoverTabItem titled with its page's name. Position matches the
            // adapter, so it indexes fragments directly.
            DiscoverTabItem(container.context).apply {
                setText(fragments[position].name)
                MethodTrace.exit(10849)
            }
        }
        discoverTabLayout.setOnTabClickListener { position ->
            MethodTrace.enter(10843)
            // A tab tap switches the pager, and the page-change listener then notifies the new
            // page.
            discoverViewPager.currentItem = position
            MethodTrace.exit(10843)
        }

        discoverTabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                MethodTrace.enter(10931)
                // This is how a page learns it became current. onResume does the same for the page
                // already shown.
                fragments[position].onSelected()
                MethodTrace.exit(10931)
            }

        })

        discoverViewPager.adapter = adapter
        // Keeps every page except the current one alive offscreen. With two pages the limit is 1,
        // so swiping never destroys either page.
        discoverViewPager.offscreenPageLimit = adapter.count - 1

        discoverTabLayout.setViewPager(discoverViewPager)
        MethodTrace.exit(10760)
    }

    private fun showSelectGender() {
        MethodTrace.enter(10762)
        activity?.let {
            // The dialog is shown only while the host activity is neither finishing nor destroyed.
            if (!it.isFinishing && !it.isDestroyed) {
                val discoverGender = viewModel.discoverGender
                DiscoverFilterDialog(it, discoverGender) { gender ->
                    MethodTrace.enter(10756)
                    // Picking the same gender does nothing. A new value is stored in the view
                    // model first, and then every page reloads, not only the visible one.
                    if (discoverGender == gender) {
                        MethodTrace.exit(10756)
                        return@DiscoverFilterDialog
                    }
                    viewModel.discoverGender = gender
                    fragments.forEach { it.reload() }
                    MethodTrace.exit(10756)
                }.show()
            }
        }
        MethodTrace.exit(10762)
    }

    override fun onDismiss() {
        MethodTrace.enter(10763)
        // Reloads only the page the pager currently shows.
        fragments[discoverViewPager.currentItem].reload()
        MethodTrace.exit(10763)
    }

    override fun onCancel() {
        MethodTrace.enter(10764)
        ImComponent.onStrangers()
        MethodTrace.exit(10764)
    }

    private fun hideElements() {
        MethodTrace.enter(10765)
        // Only when AppState reports ready are the hidden-element area and publicScreenView
        // removed. publicScreenView also gets zero height and zero top margin, so it takes no
        // space.
        if (AppState.instance.isReady()) {
            discoverHideElementArea.visibility = View.GONE

            // The cast requires publicScreenView's parent to be a ConstraintLayout, otherwise it
            // throws ClassCastException.
            val layoutParams = publicScreenView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = dpToPx(0)
            layoutParams.height = dpToPx(0)
            publicScreenView.layoutParams = layoutParams

            publicScreenView.visibility = View.GONE
        }
        MethodTrace.exit(10765)
    }

    override fun onPermissionsGranted(perms: List<String>) {
        MethodTrace.enter(10766)
        // After a grant, the last page is notified only if location permissions are now held. A
        // grant of unrelated permissions leaves the pages untouched.
        if (AppPermissions.hasLocationPermissions()) {
            fragments[adapter.count - 1].onSelected()
        }
        MethodTrace.exit(10766)
    }

    override fun onPermissionsDenied(perms: List<String>) {
        MethodTrace.enter(10770)
        // The toast appears only when coarse or fine location is among the denied permissions.
        // Other denials are silent.
        if (perms.any { it == "android.permission.ACCESS_COARSE_LOCATION" || it == "android.permission.ACCESS_FINE_LOCATION" }) {
            ToastUtils.postToast("没有权限，甜甜不能为你发现附近的缘分")
        }
        MethodTrace.exit(10770)
    }

    override fun onResume() {
        MethodTrace.enter(10773)
        super.onResume()
        // Notifies the visible page on every resume, not only when the page changes.
        fragments[discoverViewPager.currentItem].onSelected()
        if (!AppState.instance.isReady()) {
            // publicScreenView is toggled only when the app is not ready. In the ready case
            // hideElements has already removed it. onPause turns it off again.
            publicScreenView.setVisibleStatus(true)
        }
        MethodTrace.exit(10773)
    }

    override fun onPause() {
        MethodTrace.enter(10775)
        super.onPause()
        if (!AppState.instance.isReady()) {
            publicScreenView.setVisibleStatus(false)
        }
        MethodTrace.exit(10775)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        MethodTrace.enter(10777)
        super<VisibilityListener>.onVisibilityChanged(visible)
        // On show, the waiting texts restart and each animation starts only if it is not already
        // running. On hide, they stop. A null view compares unequal to both false and true, so an
        // absent view is skipped.
        if (visible) {
            tvWaitVoiceMatch.startWaiting()
            tvWaitVideoMatch.startWaiting()
            if (discoverMatchVideoSVGA?.isAnimating == false) {
                discoverMatchVideoSVGA?.startAnimation()
            }
            if (discoverMatchVoiceSVGA?.isAnimating == false) {
                discoverMatchVoiceSVGA?.startAnimation()
            }
        } else {
            tvWaitVoiceMatch.stopWaiting()
            tvWaitVideoMatch.stopWaiting()
            if (discoverMatchVideoSVGA?.isAnimating == true) {
                discoverMatchVideoSVGA?.K0()
            }
            if (discoverMatchVoiceSVGA?.isAnimating == true) {
                discoverMatchVoiceSVGA?.K0()
            }
        }
        MethodTrace.exit(10777)
    }

    override fun onDestroyView() {
        MethodTrace.enter(10793)
        super.onDestroyView()
        MethodTrace.exit(10793)
    }

    /**
     * Serves pages from the fragments list. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT moves only the
     * visible page to RESUMED and caps the others at STARTED.
     */
    @SuppressLint("WrongConstant")
    inner class DiscoverPagerAdapter(
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        init {
            MethodTrace.enter(10894)
            MethodTrace.exit(10894)
        }

        override fun getItem(i: Int): Fragment {
            MethodTrace.enter(10888)
            // FragmentPagerAdapter calls this only when no fragment is attached under the
            // position's tag, so after recreation the manager's existing fragment is reused.
            val fragment = fragments[i].fragment
            MethodTrace.exit(10888)
            return fragment
        }

        override fun getCount(): Int {
            MethodTrace.enter(10890)
            val size = fragments.size
            MethodTrace.exit(10890)
            return size
        }
    }

    /**
     * Each tab is fixed at 58dp wide and full height, with 13dp end and 5dp bottom margins, which
     * requires a LinearLayout parent. The red point starts invisible, and nothing here shows it.
     */
    class DiscoverTabItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : ConstraintLayout(context, attrs, defStyleAttr) {

        private var tabWidth: Int
        private val titleText: TextView
        private val redPoint: ImageView

        init {
            MethodTrace.enter(10904)
            tabWidth = dpToPx(58)
            layoutParams = LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                marginEnd = dpToPx(13)
                bottomMargin = dpToPx(5)
            }
            View.inflate(context, R.layout.item_standard_tab, this)
            titleText = timelineTabText
            redPoint = timelineTabRedPoint

            redPoint.visibility = View.INVISIBLE
            MethodTrace.exit(10904)
        }

        fun setText(text: String) {
            MethodTrace.enter(10898)
            titleText.text = text
            MethodTrace.exit(10898)
        }

        override fun drawableStateChanged() {
            MethodTrace.enter(10902)
            super.drawableStateChanged()

            // Runs on every drawable state change, including selection. The selected tab becomes
            // 22sp in one color, and an unselected tab becomes 18sp in another. textSize is read
            // as sp.
            val titleSize: Float = if (isSelected) {
                titleText.setTextColor(resources.getColor(R.color.inke_color_100))
                22F
            } else {
                titleText.setTextColor(resources.getColor(R.color.inke_color_72))
                18F
            }
            titleText.textSize = titleSize
            MethodTrace.exit(10902)
        }
    }

    private class VideoMatchClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(10884)
            if (view.shouldThrottle()) {
                MethodTrace.exit(10884)
                return
            }

            // attachNodeHost ties the launched coroutine to the tapped view.
            GlobalScope.launch(Dispatchers.Main) {
                GroupChatActivity.start(view.context)
            }.attachNodeHost(view)
            MethodTrace.exit(10884)
        }
    }

    private class FilterClickListener(private val fragment: DiscoverFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(10837)
            if (view.shouldThrottle()) {
                MethodTrace.exit(10837)
                return
            }

            // Opens the gender filter dialog on the main thread. showSelectGender checks that the
            // activity is still alive.
            GlobalScope.launch(Dispatchers.Main) {
                fragment.showSelectGender()
            }.attachNodeHost(view)
            MethodTrace.exit(10837)
        }
    }

    private class VoiceMatchClickListener(private val fragment: DiscoverFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(10758)
            if (view.shouldThrottle()) {
                MethodTrace.exit(10758)
                return
            }

            GlobalScope.launch(Dispatchers.Main) {
                UserManager.ins().apply {
                    // Reports a click event carrying the current user's uid before checking
                    // permissions.
                    TrackReporter.report(ClickVoiceMatchTrack(uid.toString()))
                }

                val locationPermissions = AppPermissions.storageAudioPermissions
                // AppPermissions and PermissionUtils alias the same PermissionHelper. If every
                // permission in storageAudioPermissions is held, handleMatchResult gets the
                // activity and 1. Otherwise the same set is requested with request code 100.
                // Without an attached activity, nothing happens.
                if (PermissionUtils.hasPermissions(*locationPermissions)) {
                    fragment.activity?.run {
                        MatchManager.handleMatchResult(
                                this,
                                1
                        )
                    }
                } else {
                    fragment.activity?.run {
                        PermissionRequester.requestPermissions(this, locationPermissions, 100)
                    }
                }
            }.attachNodeHost(view)
            MethodTrace.exit(10758)
        }
    }

    private class VideoMatchStartListener(private val fragment: DiscoverFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(10813)
            if (view.shouldThrottle()) {
                MethodTrace.exit(10813)
                return
            }

            GlobalScope.launch(Dispatchers.Main) {
                UserManager.ins().apply {
                    // Reports a video click event carrying the current user's uid.
                    TrackReporter.report(ClickVideoMatchTrack(uid.toString()))
                }

                val locationPermissions = AppPermissions.mediaPermissions
                // The same flow as the voice listener, but it checks mediaPermissions and passes 2
                // to handleMatchResult. A missing permission triggers a request with the same
                // code, 100.
                if (PermissionUtils.hasPermissions(*locationPermissions)) {
                    fragment.activity?.run {
                        MatchManager.handleMatchResult(
                                this,
                                2
                        )
                    }
                } else {
                    fragment.activity?.run {
                        PermissionRequester.requestPermissions(this, locationPermissions, 100)
                    }
                }
            }.attachNodeHost(view)
            MethodTrace.exit(10813)
        }
    }
}
