/*
 * Runs the one-to-one call screen. It reads the source and audio flags from the arguments and
 * binds both users' avatars, names and talking waves to live data on LinkManager.model. It wires
 * the mute, speaker, hang-up, floating, gold and gift-wall buttons. Buttons and the headset
 * observer write shared state into LinkManager.model (ready, micEnabled). The first talk-time tick
 * reveals the timer, the gift entry, the gift bubble and the barrage marquee. onDestroyView clears
 * the listener and gift value that LinkManager holds.
 */
package com.galleza.soulmatch.link.fragment

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.bean.WalletDataBean
import com.galleza.soulmatch.link.LinkOne2OneActivity
import com.galleza.soulmatch.link.model.CallReceiveGiftMessage
import com.galleza.soulmatch.link.track.LinkFinishTrack
import com.galleza.soulmatch.link.viewmodel.LinkOne2OneViewModel
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.galleza.windmoon.GiftResourceManager
import com.galleza.windmoon.GiftComboController
import com.galleza.windmoon.LinkCallApi
import com.galleza.windmoon.LinkGiftBubbleItem
import com.galleza.windmoon.LinkManager
import com.galleza.windmoon.Logger
import com.galleza.windmoon.SoundStateMonitor
import com.galleza.windmoon.WalletManager
import com.galleza.windmoon.avatar
import com.galleza.windmoon.formatDuration
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.track

import kotlinx.android.synthetic.main.fragment_link_one2one.*
import kotlinx.coroutines.ObsoleteCoroutinesApi

import rx.Subscription

@ObsoleteCoroutinesApi
class LinkOne2OneFragment : BaseFragment() {

    /**
     * Speaker preference from the arguments. It defaults to true and takes effect at view creation
     * only when no headset is reported.
     */
    private var speakerOpen = true
    private var muteOpen = false
    /**
     * Source flag set in initUi. A value of 1 selects buzId 6, hang-up value 3 and the time hint
     * for gender 0; any other value selects 7 and 2. setupGiftWall must run after initUi so that
     * it reads the real value.
     */
    private var from = 0

    /**
     * NewInstanceFactory needs the view model to have a no-argument constructor.
     */
    private val viewModel by viewModels<LinkOne2OneViewModel> { ViewModelProvider.NewInstanceFactory() }
    private var subscription: Subscription? = null

    /**
     * Created in setupGiftWall. The entry click uses a safe call, so it does nothing while this is
     * null.
     */
    private var giftWallHelper: GiftComboController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_link_one2one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the audio flags are read before syncAudioState applies them, and initUi
        // sets from before setupGiftWall reads it.
        readAudioArguments()
        syncAudioState()
        loadBackgroundAvatar()
        initUi()
        setupGiftWall()
    }

    private fun readAudioArguments() {
        // The elvis default covers null arguments, and the getBoolean default covers a missing
        // key.
        speakerOpen = arguments?.getBoolean("speaker_open", true) ?: true
        muteOpen = arguments?.getBoolean("mute_open", false) ?: false
    }

    private fun initUi() {
        from = arguments?.getInt("from", 0) ?: 0

        bindMyInfo()
        bindTaInfo()

        linkOne2OneMute.apply {
            installAccessibilityClick()
            setOnClickListener {
                toggleMute(it)
            }
        }

        linkOne2OneHangUp.apply {
            installAccessibilityClick()
            setOnClickListener {
                hangUp(it)
            }
        }

        linkOne2OneSpeakerSwitch.apply {
            installAccessibilityClick()
            setOnClickListener {
                toggleSpeaker(it)
            }
        }

        toFloating.apply {
            installAccessibilityClick()
            setOnClickListener {
                activity?.onBackPressed()
            }
        }

        // Null values are ignored. INVISIBLE keeps the tip's space in the layout.
        LinkManager.model?.unstable?.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it != null) {
                linkOne2OneNetStabilityTips.visibility = if (it) View.VISIBLE else View.INVISIBLE
            }
        })

        // Every talk-time emission goes to setTime, which drops negative values.
        LinkManager.model?.talkTime?.observe(viewLifecycleOwner, Observer(this::setTime))

        viewModel.reqCopyWriteContent()

        linkGold.apply {
            installAccessibilityClick()
            setOnClickListener {
                showHighChargeDialog()
            }
        }

        // Any emission of connected, true or false, refetches the wallet.
        LinkManager.model?.connected?.observe(viewLifecycleOwner, Observer<Boolean> {
            updateWallet()
        })
    }

    private fun loadBackgroundAvatar() {
        LinkManager.model?.taUser?.portrait?.let {
            // The background is loaded only when the other user has a portrait. The image is
            // blurred with 6 box-blur iterations of radius 6.
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(it))
                .setPostprocessor(IterativeBoxBlurPostProcessor(6, 6))
                .build()
            linkOne2OneBg.setImageRequest(imageRequest)
        }
    }

    private fun syncAudioState() {
        // A headset state change always turns the speaker off
        SoundStateMonitor.headsetStateLive.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                if (t != null) {
                    linkOne2OneSpeakerSwitch?.isSelected = false
                    LinkManager.model?.ready = false
                }
            }
        })
        // Mic state and button selection both start from the mute argument.
        LinkManager.model?.micEnabled = muteOpen
        linkOne2OneMute.isSelected = muteOpen
        // Only an explicit true counts as a headset. Null or false falls back to the speaker
        // argument.
        if (SoundStateMonitor.headsetStateLive.value == true) {
            linkOne2OneSpeakerSwitch?.isSelected = false
            LinkManager.model?.ready = false
        } else {
            linkOne2OneSpeakerSwitch?.isSelected = speakerOpen
            LinkManager.model?.ready = speakerOpen
        }
    }

    private fun setupGiftWall() {
        GiftResourceManager.runStartupTask()

        ivGiftWallEntry.apply {
            installAccessibilityClick()
            setOnClickListener {
                giftWallHelper?.show()
            }
        }

        // onGiftSelected accepts every gift. The same view serves as both the wall and the combo
        // view.
        giftWallHelper = GiftComboController(
            comboTotal = 30000,
            giftWallView = linkGiftWallView,
            giftComboView = linkGiftWallView,
            onGiftSelected = { true },
            giftSendCallback = {}
        )

        linkGiftWallView.pGiftWall = giftWallHelper
        // Example: from 1 gives buzId 6, and from 0 or 2 gives 7.
        linkGiftWallView.buzId = if (from == 1) 6 else 7

        // The gift observer is registered at setup; gifts are shown once the other user's info is
        // known.
        run {
            // LiveData replays its latest value to a new observer, so a gift set before this view
            // existed still shows. Gifts are dropped while taUser is null, and a message or either
            // user id being null also ends the handler.
            LinkManager.receiveLinkGift.observe(viewLifecycleOwner, Observer<CallReceiveGiftMessage> {
                if (LinkManager.model?.taUser != null) {
                    val myUserId = it?.receiveUser?.id
                    val taUserId = it?.sendUser?.id
                    if (myUserId == null || taUserId == null) {
                        return@Observer
                    }
                    val gift = it.gift ?: return@Observer
                    linkGiftBubble.pushGift(
                        LinkGiftBubbleItem(
                            myUserId, taUserId, gift
                        )
                    )
                }
            })
        }
    }

    private fun bindMyInfo() {
        val myInfo = LinkManager.model?.myUser
        if (myInfo != null) {
            linkOne2OneMyAvatar.avatar(myInfo.portrait, myInfo.gender, true)
            linkOne2OneMyName.text = myInfo.nick

            // This hint is hidden again by setTime on the first talk-time tick.
            if (from == 1 && myInfo.gender == 0) {
                tvLinkTimeTips.visibility = View.VISIBLE
            }
        }

        LinkManager.model?.localCounter?.observe(viewLifecycleOwner, Observer<Int> {
            if (it != null) {
                // Example: a level of 80 while unmuted calls showTalking; 80 while muted, or 30,
                // falls through to startWave.
                if (it > 50) {
                    if (linkOne2OneMute?.isSelected != true) {
                        linkOne2OneMyTalkingWave?.showTalking()
                        return@Observer
                    }
                }
                linkOne2OneMyTalkingWave?.startWave()
            }
        })
    }

    private fun bindTaInfo() {
        val taInfo = LinkManager.model?.taUser
        if (taInfo == null) {
            // A listener is installed only if none is set, so an existing one is kept.
            // onDestroyView clears it.
            if (LinkManager.onGetTaUserInfoListener == null) {
                LinkManager.onGetTaUserInfoListener = {
                    linkOne2OneTaName.text = it.nick
                    linkOne2OneTaAvatar.avatar(it.portrait, it.gender, true)
                }
            }
        } else {
            linkOne2OneTaAvatar.avatar(taInfo.portrait, taInfo.gender, true)
            linkOne2OneTaName.text = taInfo.nick
        }

        // Unlike the local wave, the remote wave ignores mute and uses only the level above 50.
        LinkManager.model?.remoteCounter?.observe(viewLifecycleOwner, Observer<Int> {
            if (it != null) {
                if (it > 50) {
                    linkOne2OneTaTalkingWave?.showTalking()
                } else {
                    linkOne2OneTaTalkingWave?.startWave()
                }
            }
        })
    }

    private fun hangUp(view: View) {
        val state = LinkManager
        // Captured before stopping, so the tracking and the server call below follow the state at
        // the moment of the click.
        val isInviting = state.isInviting()

        if (isInviting) {
            state.stopInvite()
        } else {
            state.endLinking()
        }

        // Falls back to 0 and "0" when the model or the other user is missing.
        val taUserId = state.model?.taUser?.id ?: 0
        val channelId = state.model?.channel ?: "0"
        val who = if (from == 1) 3 else 2
        // The string literal is passed to the tracker unchanged.
        LinkFinishTrack(taUserId, channelId, 1, who, "用户主动挂断").track()

        // The server hang-up is sent only for a call past the inviting stage.
        if (!isInviting) {
            LinkCallApi.hangup(who, channelId)
        }

        (requireContext() as? LinkOne2OneActivity)?.finishPage()
    }

    private fun toggleMute(view: View) {
        // The toggled selection is the only source for micEnabled.
        view.isSelected = !view.isSelected
        LinkManager.model?.micEnabled = view.isSelected
        Logger.info("mute: ${view.isSelected}".formatLogMessage())
    }

    private fun toggleSpeaker(view: View) {
        // With a headset on, clicks are ignored, so the speaker stays off as the headset observer
        // set it.
        if (SoundStateMonitor.isHeadsetOn()) {
            return
        }
        view.isSelected = !view.isSelected
        LinkManager.model?.ready = view.isSelected
        Logger.info("speaker: ${view.isSelected}".formatLogMessage())
    }

    private fun updateWallet() {
        Logger.info("test updateWallet")
        // Example: 150 gold shows "150" with the button visible, and 201 hides it. Views use safe
        // calls because the callback may arrive after the view is gone.
        WalletManager.fetchWalletInfo { walletBean: WalletDataBean ->
            val gold = walletBean.gold
            if (gold > 200) {
                linkGold?.visibility = View.INVISIBLE
                return@fetchWalletInfo
            }
            linkGoldNum?.text = "$gold"

            linkGold?.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setTime(second: Int) {
        // A negative value returns before any view is revealed.
        if (second < 0) {
            return
        }

        // isShown also requires visible ancestors. The first tick swaps the tips for the timer.
        if (linkOne2OneTips.isShown) {
            linkOne2OneTime.visibility = View.VISIBLE
            linkOne2OneTips.visibility = View.INVISIBLE
        }

        ivGiftWallEntry.visibility = View.VISIBLE

        if (tvLinkTimeTips.isShown) {
            tvLinkTimeTips.visibility = View.GONE
        }

        linkGiftBubble.visibility = View.VISIBLE

        linkOne2OneTime.text = second.formatDuration()

        // The marquee starts once, because later ticks see it VISIBLE. If the content is still
        // empty, each tick retries until it arrives.
        if (tvLinkBarrage.visibility != View.VISIBLE) {
            if (!viewModel.marqueeContent.isNullOrEmpty()) {
                tvLinkBarrage.visibility = View.VISIBLE
                // Posted so that it runs after the view has been laid out, when its layout is
                // available for measuring.
                tvLinkBarrage.post {
                    loopAnimateBarrage2(viewModel.marqueeContent!!)
                }
            }
        }
    }

    /**
     * Reports the button state, which mirrors LinkManager.model.ready as set here.
     */
    fun isSpeakerOn(): Boolean {
        return linkOne2OneSpeakerSwitch.isSelected
    }

    fun isMuted(): Boolean {
        return linkOne2OneMute?.isSelected ?: false
    }

    /**
     * Example: text measuring 300.4 plus 20 padding gives 320.4, then 320.9, which truncates to a
     * width of 321. The animation runs for 15 × 1000 = 15000 ms.
     */
    private fun loopAnimateBarrage2(barrage: String) {
        Logger.debug("loopAnimateBarrage():barrage = $barrage".formatLogMessage())
        view?.let {
            if (isDetached) {
                return
            }
            val speed = 15 // 字屏宽度耗费秒数
            if (tvLinkBarrage == null) {
                return
            }
            // Any running pass is stopped first, so repeated calls restart the animation rather
            // than stacking.
            tvLinkBarrage.clearAnimation()
            if (barrage.isBlank()) {
                return
            }
            // Without a layout, nothing is resized or animated.
            tvLinkBarrage.layout?.let { layout ->
                val width = layout.paint.measureText(barrage) +
                        tvLinkBarrage.paddingStart + tvLinkBarrage.paddingEnd
                Logger.debug("loopAnimateBarrage():width = $width".formatLogMessage())

                tvLinkBarrage.run {
                    layoutParams.width = (width + 0.5f).toInt()
                    text = barrage
                }

                val process = AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.anim_link_barrage_loop
                )
                process.duration = (speed * 1000L)
                tvLinkBarrage.startAnimation(process)
            }
        }
    }

    /**
     * Both dialog callbacks refresh the wallet, so the gold button reflects the balance after a
     * charge.
     */
    fun showHighChargeDialog() {
        val context = activity
        if (null != context) {
            UserChargeDialog(
                context,
                "9",
                this::updateWallet,
                this::updateWallet,
                true
            ).show()
        }
    }

    /**
     * Resets LinkManager state so that a recreated view does not replay an old gift or keep a
     * listener bound to destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LinkManager.onGetTaUserInfoListener = null
        LinkManager.receiveLinkGift.value = null
        subscription?.unsubscribe()
        tvLinkBarrage?.clearAnimation()
    }

    companion object {
        /**
         * The keys match those read in readAudioArguments and initUi.
         */
        fun newInstance(from: Int, speakerOpen: Boolean, muteOpen: Boolean): LinkOne2OneFragment {
            return LinkOne2OneFragment().apply {
                arguments = Bundle().apply {
                    putInt("from", from)
                    putBoolean("speaker_open", speakerOpen)
                    putBoolean("mute_open", muteOpen)
                }
            }
        }
    }

    /** The hang-up click as OnChangeClickListener calls it (guess: the one click with a view that no other listener names). */
    fun handleMessage(view: View) = hangUp(view)

    /** The speaker click as OnServiceConnectedClickListener calls it. */
    fun onSpeakerClicked(view: View) = toggleSpeaker(view)
}
