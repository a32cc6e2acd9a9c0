/*
 * Drives the waiting screen shown while a match is searched for: a full-screen background, the
 * user's avatar, a looping radar animation, a rolling list of candidate users and a sound toggle.
 * The view is built in onViewCreated, but matching only starts when a caller invokes
 * prepareMatching, which turns sound on, starts the radar and begins observing and loading match
 * data through MatchViewModel. stopCalling halts the roll, radar and sound, and onDestroyView
 * releases the player and the event subscription. The isMatching flag ties these together: sound
 * can only be switched on between prepareMatching and onDestroyView.
 */
package com.galleza.soulmatch.link.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.link.model.MatchViewModel
import com.galleza.soulmatch.link.view.RollScreenLayout
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.windmoon.AudioPreloader
import com.galleza.windmoon.avatar
import com.galleza.windmoon.EventBus
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MatchManager
import com.galleza.windmoon.NetworkChangeEvent as NetworkStateEvent
import com.galleza.windmoon.MatchRollAdapter as RsAdapter
import com.galleza.windmoon.MatchRollItem as RsModel
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.StatusBarUtil
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.VoicePlayer
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.opensource.iksvgaplayer.IKSVGAImageView
import com.opensource.svgaplayer.SVGAParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MatchWaitingFragment(
    matchType: Int = 1
) : BaseFragment() {

    companion object {}

    init {
        // Kept in the arguments, so a fragment the system rebuilds (no-arg) has the same type.
        arguments = Bundle().apply { putInt("match_type", matchType) }
    }

    /**
     * Falls back to type 1 when the arguments or the key are missing.
     */
    private val matchType: Int
        get() = arguments?.getInt("match_type", 1) ?: 1

    /**
     * The factory builds MatchViewModel with no arguments, so the fragment's ViewModel store hands
     * back the same instance across view re-creation.
     */
    private val viewModelLazy by viewModels<MatchViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MatchViewModel() as T
            }
        }
    }

    /**
     * The user model is loaded on first access and then cached for the fragment's lifetime; the
     * nullable result means callers must handle a missing user.
     */
    private val userLazy = lazy { UserRepository.getInstance().loadUserModel() }

    private val rsAdapterLazy = lazy { RsAdapter() }

    private val playerLazy = lazy { VoicePlayer() }

    /**
     * Becomes true only in prepareMatching and is reset in onDestroyView; setSoundEnabled reads it
     * to refuse switching sound on outside that window.
     */
    private var isMatching = false

    private fun getMatchViewModel(): MatchViewModel {
        return viewModelLazy
    }

    private fun getUserEntity(): UserModelEntity? {
        return userLazy.value
    }

    private fun rsAdapter(): RsAdapter {
        return rsAdapterLazy.value
    }

    fun getPlayer(): VoicePlayer {
        return playerLazy.value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_calling, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadCallingBackground(view)
        // Pushes the title below the status bar by its inset height.
        requireView().findViewById<Guideline>(R.id.title_guideline)
            .setGuidelineBegin(StatusBarUtil.topInset(context))
        updateRadarSize()
        loadAvatar()
        requireView().findViewById<ImageView>(R.id.backIcon).apply { installAccessibilityClick() }
            .setOnClickListener {
                // Repeated taps within the throttle window are dropped, so cancelCalling does not
                // run twice.
                if (it.shouldThrottle()) return@setOnClickListener
                GlobalScope.launch(Dispatchers.Main) {
                    //取消匹配
                    cancelCalling()
                }.attachNodeHost(it)
            }
        requireView().findViewById<TextView>(R.id.backText).apply { installAccessibilityClick() }
            .setOnClickListener {
                if (it.shouldThrottle()) return@setOnClickListener
                GlobalScope.launch(Dispatchers.Main) {
                    // The text label reuses the icon's handler, so both controls cancel matching
                    // the same way.
                    requireView().findViewById<ImageView>(R.id.backIcon).performClick()
                }.attachNodeHost(it)
            }

        // For match type 2, a user whose gender is 1 gets no "wait behind" button; every other
        // case keeps it visible.
        if (matchType == 2) {
            val userEntity = getUserEntity()
            if (userEntity?.gender == 1) {
                requireView().findViewById<Button>(R.id.btnWaitBehind).isVisible = false
            }
        }

        requireView().findViewById<Button>(R.id.btnWaitBehind).apply { installAccessibilityClick() }
            .setOnClickListener {
                if (it.shouldThrottle()) return@setOnClickListener
                GlobalScope.launch(Dispatchers.Main) {
                    activity?.finish()
                }.attachNodeHost(it)
            }
        requireView().findViewById<RollScreenLayout>(R.id.viewFlipper).apply {
            adapter = rsAdapter()
        }
        // When the adapter reports it has run out of items, the same match type is requested
        // again, keeping the roll fed.
        rsAdapter().emptyListener = { getMatchViewModel().loadMatchData(matchType) }
        // Paired with the unregister in onDestroyView; registering twice without it would fail.
        EventBus.getDefault().register(this)
    }

    private fun loadCallingBackground(view: View) {
        // Decoding at screen size keeps the background bitmap no larger than the display needs.
        val resizeOptions = ResizeOptions(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context))
        val request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.bg_link_match)
                .setResizeOptions(resizeOptions)
                .build()
        view.findViewById<SimpleDraweeView>(R.id.callingBg)
            .setImageRequest(request)
    }

    private fun observeMatchData() {
        // Each emission appends to the adapter rather than replacing it, so repeated loads grow
        // the list.
        getMatchViewModel().matchInfoList.observe(viewLifecycleOwner, Observer {
            it.users?.apply {
                rsAdapter().addData(insertPlaceholders(this.map { u -> RsModel(1, u) }.toMutableList()))
            }
        })
        // An empty adapter triggers the first load; otherwise existing data is reused and the roll
        // is only restarted if it had stopped, for example after stopCalling.
        if (rsAdapter().count <= 0) {
            getMatchViewModel().loadMatchData(matchType)
        } else if (!requireView().findViewById<ViewFlipper>(R.id.viewFlipper).isFlipping) {
            requireView().findViewById<RollScreenLayout>(R.id.viewFlipper).startFlipping()
        }
    }

    // Interleaves empty items between the matched users unless the current user's gender is 1.
    private fun insertPlaceholders(list: MutableList<RsModel>): List<RsModel> {
        val userEntity = UserRepository.getInstance().getUserModel()
        var gender = 1
        userEntity?.gender?.let {
            gender = it
        }
        // Worked example: with two users [a, b], the range gives indices 0, 2, 4, and inserting in
        // turn yields [empty, a, empty, b, empty].
        if (!list.isEmpty() && gender != 1) {
            (0..list.size + 2 step 2).forEach {
                list.add(it, RsModel(0))
            }
        }
        return list.toList()
    }

    private fun loadAvatar() {
        val userEntity = UserRepository.getInstance().loadUserModel()
        userEntity?.let {
            requireView().findViewById<SafetySimpleDraweeView>(R.id.callingAvatar).avatar(it.portrait, it.gender, true)
        }
    }

    fun stopCalling() {
        // Both guards make this a no-op once the fragment has left its activity, so it can be
        // called from outside at any time.
        if (activity == null) return
        if (isDetached) return
        if (view != null) {
            requireView().findViewById<RollScreenLayout>(R.id.viewFlipper).stopFlipping()
            requireView().findViewById<IKSVGAImageView>(R.id.callingRadar).stopAnimation()
            setSoundEnabled(false)
        }
    }

    private fun setSoundEnabled(isMatching: Boolean) {
        if (view == null) return
        if (requireView().findViewById<ImageView>(R.id.ivSound) == null) return
        // The parameter shadows the field: enabling is refused unless prepareMatching has already
        // set the field, while disabling is always allowed.
        if (!this.isMatching && isMatching) return
        if (isMatching) {
            with(getPlayer()) {
                AudioPreloader.preload("http://media.example/MTU3MDU4OTMwMDA1MCMgMTIjbXAz.mp3")
                url = "http://media.example/MTU3MDU4OTMwMDA1MCMgMTIjbXAz.mp3"
                prepare()
            }
            requireView().findViewById<ImageView>(R.id.ivSound)
                .setImageDrawable(context?.getDrawable(R.drawable.bg_sound))
        } else {
            with(getPlayer()) {
                pause()
            }
            requireView().findViewById<ImageView>(R.id.ivSound)
                .setImageDrawable(context?.getDrawable(R.drawable.bg_close_sound))
        }
        // The listener is reinstalled on every call; each tap flips the state based on whether the
        // player is currently playing.
        requireView().findViewById<ImageView>(R.id.ivSound)
            .apply { installAccessibilityClick() }
            .setOnClickListener { target ->
                if (target.shouldThrottle()) return@setOnClickListener
                GlobalScope.launch(Dispatchers.Main) {
                    setSoundEnabled(!getPlayer().isPlaying)
                }.attachNodeHost(target)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info("CallingFragment onDestroyView")
        EventBus.getDefault().unregister(this)
        // Stopping here, not in stopCalling, means the player is only released with the view.
        getPlayer().stop()
        // Reset so a later setSoundEnabled(true) is refused until prepareMatching runs again.
        isMatching = false
    }

    fun prepareMatching() {
        Logger.debug("CallingFragment.prepareMatching()".formatLogMessage())
        if (activity == null) return
        if (isDetached) return
        if (view != null) {
            // Must be set before setSoundEnabled(true), otherwise the check on the field in that
            // method returns early and no sound starts.
            isMatching = true
            setSoundEnabled(true)
            playRadarAnimation()
            observeMatchData()
        }
    }

    private fun cancelCalling() {
        Logger.info("CallingFragment cancelCalling")
        // Stops the search before closing the screen.
        MatchManager.stopMatch()
        activity?.finish()
    }

    private fun playRadarAnimation() {
        SVGAParser.shareParser().decodeFromAssets("svga/link_linking_wating.svga", object : SVGAParser.ParseCompletion {

            override fun onComplete(videoItem: SVGAVideoEntity) {
                // If the parse finishes after the view is gone, view is null and nothing is set or
                // started.
                view?.findViewById<IKSVGAImageView>(R.id.callingRadar).apply {
                    this?.setVideoItem(videoItem)
                    this?.startAnimation()
                }
            }

            // A failed parse leaves the radar empty; matching continues without it.
            override fun onError() {
            }

        })
    }

    private fun updateRadarSize() {
        requireView().findViewById<IKSVGAImageView>(R.id.callingRadar).apply {
            layoutParams.apply {
                // The radar is made square with its side equal to the screen width; requestLayout
                // applies the changed params.
                height = ScreenUtils.getScreenWidth(this@MatchWaitingFragment.context)
                width = height
            }
            requestLayout()
        }
    }

    fun onEventMainThread(event: NetworkStateEvent) {
        // Only a lost connection is logged; connected events are ignored and matching is not
        // stopped here.
        if (!event.isConnected()) {
            Logger.debug(
                "网络中断".formatLogMessage()
            )
        }
    }

}
