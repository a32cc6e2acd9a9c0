/*
 * Shows a system-reward dialog. It fills the title, value, currency and description texts from the
 * SystemRewardBean and parses two SVGA assets into the background and open-button views. Tapping
 * the open button runs startOpen, which sets a repeat callback on the button and sends
 * openManualRedPack with the bean id through RewardService. The three boolean fields carry state
 * from the request's success callback to the animation's onRepeat callback. After a successful
 * request the next onRepeat resets the button, and when the error code was 0 it hides the button
 * and runs prepareRewardTexts to play the reveal and show the reward texts.
 */
package com.galleza.soulmatch.view

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.component.SystemRewardBean
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.RewardRequest
import com.galleza.windmoon.RewardService
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.isFastClick
import com.galleza.windmoon.launchWithHandle
import com.galleza.windmoon.logInfo
import com.galleza.windmoon.postToast
import com.opensource.iksvgaplayer.IKSVGAImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.utils.SVGARange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * System reward dialog (message_system_reward_background.svga background,
 * then open button (message_system_reward_open.svga)
 */
class SystemRewardDialog(activity: FragmentActivity, val bean: SystemRewardBean) :
    BottomBaseDialog(activity) {

    // =========================================================================
    // Properties
    // =========================================================================

    private val svgaParser = SVGAParser.shareParser()

    // Set once the open request has returned a result
    private var openRequested = false
    /**
     * True from the first tap until the request succeeds, so repeated taps during that time do not
     * start a second request.
     */
    private var openStarted = false
    /**
     * True only when the latest successful response had errorCode 0; read in onRepeat to decide
     * whether to reveal the reward.
     */
    private var rewardGranted = false

    // =========================================================================
    // Lifecycle API
    // =========================================================================

    override fun setupContent(parent: FrameLayout) {
        // The layout is inflated before the parse calls. Their callbacks look views up through
        // view?., so they do nothing if no view is attached when parsing finishes.
        View.inflate(context, R.layout.dialog_system_reward, parent)
        loadRewardAnimations()
        parent.findViewById<TextView>(R.id.systemRewardTitle).text = bean.title
        // Value, currency and tips are set here, but prepareRewardTexts sets them VISIBLE only
        // when its reveal finishes.
        parent.findViewById<TextView>(R.id.systemRewardValue).text = bean.value
        parent.findViewById<TextView>(R.id.systemRewardCurrency).text = bean.currencyType
        parent.findViewById<TextView>(R.id.systemRewardTips).text = bean.desc

        parent.findViewById<ImageView>(R.id.close).let {
            it.installAccessibilityClick()
            it.setOnClickListener { view ->
                if (view.isFastClick()) return@setOnClickListener
                // isFastClick drops rapid repeat taps. dismiss runs in a coroutine on the main
                // dispatcher, and the job is passed to bindTo with the tapped view.
                val job = GlobalScope.launch(Dispatchers.Main) {
                    dismiss()
                }
                job.bindTo(view)
            }
        }

        parent.findViewById<IKSVGAImageView>(R.id.systemRewardBackground).apply {
            // The background is given one loop and keeps its frame after stopping, so the end
            // state of the reveal stays on screen.
            loops = 1
            clearsAfterStop = false
        }
        parent.findViewById<IKSVGAImageView>(R.id.systemRewardOpen).apply {
            // loops is not set for the button, unlike the background. The onRepeat callback from
            // startOpen is what reacts as it cycles.
            clearsAfterStop = false
            installAccessibilityClick()
            setOnClickListener { view ->
                if (view.isFastClick()) return@setOnClickListener
                val job = GlobalScope.launch(Dispatchers.Main) {
                    startOpen()
                }
                job.bindTo(view)
            }
        }
    }

    private fun loadRewardAnimations() {
        // Each asset is parsed by path. K0(videoItem) handles success and the no-argument K0
        // handles failure, which is only logged.
        svgaParser.`K0$XI`(
            "svga/message_system_reward_background.svga",
            object : SVGAParser.handleMessage {
                // On success the entity goes into the background view, and handleMessage is called
                // with SVGARange(0, 1).
                override fun K0(videoItem: SVGAVideoEntity) {
                    logInfo("SystemRewardDialog parse message_system_reward_background.svga done!")
                    view?.findViewById<IKSVGAImageView>(R.id.systemRewardBackground)
                        ?.setVideoItem(videoItem)
                    view?.findViewById<IKSVGAImageView>(R.id.systemRewardBackground)
                        ?.handleMessage(SVGARange(0, 1), false)
                }

                override fun K0() {
                    logInfo("SystemRewardDialog parse message_system_reward_background.svga error!")
                }
            })

        /*systemRewardOpen*/
        svgaParser.`K0$XI`(
            "svga/message_system_reward_open.svga",
            object : SVGAParser.handleMessage {
                // Same handling as the background parse, applied to the open-button view.
                override fun K0(videoItem: SVGAVideoEntity) {
                    logInfo("SystemRewardDialog parse message_system_reward_open.svga done!")
                    view?.findViewById<IKSVGAImageView>(R.id.systemRewardOpen)
                        ?.setVideoItem(videoItem)
                    view?.findViewById<IKSVGAImageView>(R.id.systemRewardOpen)
                        ?.handleMessage(SVGARange(0, 1), false)
                }

                override fun K0() {
                    logInfo("SystemRewardDialog parse message_system_reward_open.svga error!")
                }
            })
    }

    private fun startOpen() {
        // Re-entry guard. Only the success callback below clears it, so a second tap is ignored
        // until a response arrives.
        if (openStarted) return
        openStarted = true
        // Cleared so that any onRepeat firing before this request's response changes nothing.
        openRequested = false

        requireView().findViewById<IKSVGAImageView>(R.id.systemRewardOpen).handleMessage()
        requireView().findViewById<IKSVGAImageView>(R.id.systemRewardOpen)
            .setCallback(object : SVGACallback {
                override fun onRepeat() {
                    // Example: the request succeeds with errorCode 0, so the next repeat calls
                    // K0$XI and handleMessage(0, false), hides the button and runs
                    // prepareRewardTexts. With any other code, only the first two calls are made
                    // and the button stays visible.
                    if (openRequested) {
                        requireView().findViewById<IKSVGAImageView>(R.id.systemRewardOpen).`K0$XI`()
                        requireView().findViewById<IKSVGAImageView>(R.id.systemRewardOpen)
                            .handleMessage(0, false)
                        if (rewardGranted) {
                            requireView().findViewById<ImageView>(R.id.systemRewardOpen).visibility =
                                View.INVISIBLE
                            prepareRewardTexts()
                        }
                    }
                }

                override fun onPause() {
                }

                override fun onFinished() {
                }

                override fun onStep(index: Int, progress: Double) {
                }
            })
        // A null result gives null == 0, which is false, so rewardGranted stays false.
        // ResultToastMapper is passed as the toast handler.
        launchWithHandle(
            RewardService::class.java,
            block = { service -> service.openManualRedPack(RewardRequest(bean.id)) },
            onSuccess = {
                rewardGranted = it?.errorCode == 0
                openRequested = true
                openStarted = false
            },
            toast = ResultToastMapper,
        )
    }

    /**
     * Views are looked up through getContentRoot, not requireView, and captured before the
     * callback is set, so the callback uses these same instances.
     */
    private fun prepareRewardTexts() {
        val valueView = getContentRoot().findViewById<TextView>(R.id.systemRewardValue)
        val currencyView = getContentRoot().findViewById<TextView>(R.id.systemRewardCurrency)
        val tipsView = getContentRoot().findViewById<TextView>(R.id.systemRewardTips)
        val firstImage = getContentRoot().findViewById<IKSVGAImageView>(R.id.systemRewardBackground)
        // Plays background frames 24 to 45 as the reveal. The reward texts become visible when
        // this animation's onFinished callback fires.
        firstImage.handleMessage(SVGARange(24, 45), false)
        // This callback is set on the background after the range call. Only onFinished acts,
        // making the three reward texts visible.
        firstImage.setCallback(object : SVGACallback {
            override fun onStep(index: Int, progress: Double) {}
            override fun onFinished() {
                valueView.visibility = View.VISIBLE
                currencyView.visibility = View.VISIBLE
                tipsView.visibility = View.VISIBLE
            }

            override fun onRepeat() {}
            override fun onPause() {}
        })
    }

    // Shows the result's error message, or a default hint when it has none
    private object ResultToastMapper : (ApiResult<*>) -> Unit {
        override fun invoke(result: ApiResult<*>) {
            // A null or blank errorMsg falls back to the fixed default text.
            val message = result.errorMsg?.takeIf { it.isNotBlank() } ?: "红包还没到账，再试一次吧"
            message.postToast()
        }
    }

    /**
     * Enter and exit both load R.anim.no_anim.
     */
    override fun getAnimationRes(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.no_anim)
    }

    override fun getExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.no_anim)
    }

    /**
     * Taps outside the dialog do not dismiss it. Closing happens only through the close button.
     */
    override fun isOutsideClickDismissEnabled(): Boolean = false

    override fun getGravity(): Int {
        return 1
    }

    override fun useCustomStyle(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
