/*
 * Shows a dialog offering one or two gifts, lets the user pick one, and sends it to the user given
 * by userId in the live session liveId, or closes without sending. setupContent inflates the
 * layout, binds the first two entries of gifts to fixed item views, and wires the close, item and
 * send buttons. Each click is dropped if FastClickChecker flags it; otherwise it launches a
 * main-thread coroutine that is handed to ViewJobBinder with the clicked view. selectedGift is the
 * state shared between the item clicks and the send click, and tracking events record the show,
 * each button click and each send result.
 */
package com.galleza.soulmatch.link

import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.link.track.VideoGiftGuideClickTrack
import com.galleza.soulmatch.link.track.VideoGiftGuideResultTrack
import com.galleza.soulmatch.link.track.VideoGiftGuideShowTrack
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.FastClickChecker
import com.galleza.windmoon.GiftGuideViewModel
import com.galleza.windmoon.GiftMessageSender
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ViewJobBinder
import com.galleza.windmoon.scopeLifecycleViewModel
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.network.Network
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoSendGiftDialog constructor(
    activity: FragmentActivity,
    val userId: Int,
    val liveId: String,
    private val gifts: List<GiftBean>
) : BottomBaseDialog(activity) {

    /**
     * Starts as the first gift, so a send with no item click uses gifts[0]. An empty list makes
     * this initializer throw, so at least one gift is required.
     */
    var selectedGift: GiftBean = gifts[0]

    override fun isDimEnabled() = true

    /**
     * With isCancelableByUser also returning false, the close button and a successful send are the
     * only places this class calls dismiss.
     */
    override fun isOutsideClickDismissEnabled() = false

    override fun setupContent(parent: FrameLayout) {
        View.inflate(context, R.layout.dialog_video_send_gift, parent)
        // Closing records a "cancel" click, reports outcome code 2 to GiftGuideViewModel, then
        // dismisses; nothing is sent.
        parent.findViewById<View>(R.id.btnClose).apply {
            ViewJobBinder.prepare(this)
            setOnClickListener { view ->
                if (FastClickChecker.isFastClick(view)) return@setOnClickListener
                val job = GlobalScope.launch(Dispatchers.Main) {
                    VideoGiftGuideClickTrack(UserManager.ins().uid, "cancel").send()
                    scopeLifecycleViewModel(GiftGuideViewModel::class.java) {
                        // 2: the guide was closed without sending
                        onSendGift(liveId, userId, 2)
                    }
                    dismiss()
                }
                ViewJobBinder.bind(job, view)
            }
        }
        // Only indices 0 and 1 are bound to views, and any further gifts are ignored. Each item
        // click gives its own view the selected background, resets the other item to the plain
        // one, and makes that gift the selected one.
        gifts.forEachIndexed { index, gift ->
            when (index) {
                0 -> {
                    parent.findViewById<SafetySimpleDraweeView>(R.id.giftItemOnePic).setImageURI(gift.image)
                    parent.findViewById<TextView>(R.id.giftItemOneName).text = gift.name
                    parent.findViewById<TextView>(R.id.giftItemOneGoldNum).text = gift.gold.toString()
                    parent.findViewById<LinearLayout>(R.id.itemGiftOne).apply {
                        ViewJobBinder.prepare(this)
                        setOnClickListener { view ->
                            if (FastClickChecker.isFastClick(view)) return@setOnClickListener
                            val job = GlobalScope.launch(Dispatchers.Main) {
                                view.setBackgroundResource(R.drawable.bg_video_send_gift_item_selected)
                                parent.findViewById<LinearLayout>(R.id.itemGiftTwo).setBackgroundResource(R.drawable.bg_video_send_gift_item)
                                selectedGift = gift
                            }
                            ViewJobBinder.bind(job, view)
                        }
                    }
                }
                1 -> {
                    parent.findViewById<SafetySimpleDraweeView>(R.id.giftItemTwoPic).setImageURI(gift.image)
                    parent.findViewById<TextView>(R.id.giftItemTwoName).text = gift.name
                    parent.findViewById<TextView>(R.id.giftItemTwoGoldNum).text = gift.gold.toString()
                    parent.findViewById<LinearLayout>(R.id.itemGiftTwo).apply {
                        ViewJobBinder.prepare(this)
                        setOnClickListener { view ->
                            if (FastClickChecker.isFastClick(view)) return@setOnClickListener
                            val job = GlobalScope.launch(Dispatchers.Main) {
                                view.setBackgroundResource(R.drawable.bg_video_send_gift_item_selected)
                                parent.findViewById<LinearLayout>(R.id.itemGiftOne).setBackgroundResource(R.drawable.bg_video_send_gift_item)
                                selectedGift = gift
                            }
                            ViewJobBinder.bind(job, view)
                        }
                        // Only the second item's view is set visible here, so a single-gift list
                        // leaves it with whatever visibility the layout gives it.
                        visibility = View.VISIBLE
                    }
                }
            }
        }
        parent.findViewById<Button>(R.id.btnSendGift).apply {
            ViewJobBinder.prepare(this)
            setOnClickListener { view ->
                if (FastClickChecker.isFastClick(view)) return@setOnClickListener
                val job = GlobalScope.launch(Dispatchers.Main) {
                    VideoGiftGuideClickTrack(UserManager.ins().uid, "send").send()
                    // Without network the gift is not sent, a failed result with reason "no
                    // network" is tracked, and the dialog stays open.
                    if (Network.isNetworkAvailable(parent.context)) {
                        // The selected GiftBean is changed in place before sending, with num 1,
                        // buzId 11 and this dialog's liveId, so the same object in gifts keeps
                        // these values afterwards. Success tracks result 1 and dismisses. Failure
                        // tracks result 0 with the error message, or an empty string when the
                        // error is null, and keeps the dialog open.
                        GiftMessageSender.send(
                            userId,
                            selectedGift.also {
                                it.num = 1
                                it.buzId = 11
                                it.liveId = liveId
                            },
                            success = {
                                VideoGiftGuideResultTrack(UserManager.ins().uid, 1, "").send()
                                dismiss()
                            },
                            fail = {
                                VideoGiftGuideResultTrack(UserManager.ins().uid, 0, it?.errorMsg ?: "").send()
                            }
                        )
                        // This runs right after the send call in the same coroutine, not from the
                        // success callback, so code 1 is reported whatever the send's outcome.
                        scopeLifecycleViewModel(GiftGuideViewModel::class.java) {
                            // 1: the gift was sent
                            onSendGift(liveId, userId, 1)
                        }
                    } else {
                        VideoGiftGuideResultTrack(UserManager.ins().uid, 0, "no network").send()
                    }
                }
                ViewJobBinder.bind(job, view)
            }
        }
        VideoGiftGuideShowTrack().send()
    }

    override fun runEnterAnimation() = AnimationUtils.loadAnimation(hostContext, R.anim.lucky_ball_open_anim)

    override fun getExitAnimation() = AnimationUtils.loadAnimation(hostContext, R.anim.lucky_ball_close_anim)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getGravity() = Gravity.CENTER_VERTICAL

    override fun isCancelableByUser() = false
}
