/*
 * Drives gift sending from a gift wall and the combo countdown that follows it. A non-batch send
 * of a combo-type gift with count one to a single receiver opens the combo view. A ticker then
 * counts down in 100 ms steps and, at zero, stopCombo hides the view and sends a combo message.
 * Each tap on the combo button, or each second it is held, resends the gift and restarts the
 * countdown. The handler and MainScope both run on the main thread, where these shared flags and
 * fields are read and changed.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.bean.GiftType
import com.galleza.soulmatch.http.GiftSendBean
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

open class GiftComboController(
    private val comboTotal: Int,
    private val giftWallView: IGiftWallView,
    private val giftComboView: IGiftComboView,
    private val onGiftSelected: ((GiftBean) -> Unit)? = null,
    private val giftSendCallback: (GiftSendBean) -> Unit
) : GiftWallPresenter {

    /**
     * Resends to the first receiver only, and isSending blocks overlapping sends. On success the
     * countdown restarts at comboTotal; on failure seq is rolled back so the next try reuses the
     * same number.
     */
    private var repeatAction: () -> Unit = {
        if (!isSending) {
            currentGift?.let { gift ->
                isSending = true
                gift.seq++

                if (targetUserIds.isNotEmpty()) {
                    GiftMessageSender.send(targetUserIds.first(), gift, {
                        isSending = false
                        giftSendCallback(it)
                        startCombo()
                        giftWallView.reset()
                    }, {
                        isSending = false
                        gift.seq--
                    })
                }
            }
        }
    }

    // Runs once a press is held for a second, then repeats the send every second
    private val longPressRunnable = object : Runnable {
        override fun run() {
            // Marks the press as handled so ACTION_UP does not send one more gift.
            longPressFired = true
            repeatAction.invoke()
            PowerScrollListener.postDelayed(this, 1000)
        }
    }
    var longPressFired = false
    private var pressStartTime = 0L

    private var tickerChannel: ReceiveChannel<Unit>? = null
    private var comboRunning = false
    /**
     * Milliseconds left in the combo window; each tick takes 100 off.
     */
    private var remainingCombo = comboTotal

    @SuppressLint("SetTextI18n")
    override fun showGift(gift: GiftBean) {
        // Stopping first ends any combo of the previous gift, sending its combo message before the
        // new gift takes over.
        stopCombo()
        currentGift = gift
        startCombo()
    }

    override fun cancelCombo() {
        tickerChannel?.cancel()
        stopCombo()
    }

    private var isSending = false
    private var currentGift: GiftBean? = null
    private var targetUserIds: IntArray = intArrayOf()

    @Suppress("EXPERIMENTAL_API_USAGE")
    private fun startCombo() {
        comboRunning = true

        giftComboView.changeComboViewInfo(currentGift?.image, currentGift?.num, 0)
        giftComboView.setComboVisible(true)

        remainingCombo = comboTotal
        MainScope().launch {
            tickerChannel?.cancel()
            tickerChannel = ticker(100, 0)
            // With an initial delay of 0 the first tick arrives at once, so dropping it makes the
            // first step come 100 ms later.
            tickerChannel?.receive() // skip first event.

            while (true) {
                remainingCombo -= 100
                if (remainingCombo > 0) {
                    // Percentage left: with comboTotal 3000, the first tick gives 2900 * 100 /
                    // 3000 = 96.
                    giftComboView.changeComboViewInfo(progress = remainingCombo * 100 / comboTotal)
                } else {
                    // Cancelling the ticker makes the next receive throw, which ends this
                    // coroutine.
                    tickerChannel?.cancel()
                    stopCombo()
                }
                tickerChannel?.receive()
            }
        }
    }

    private fun stopCombo() {
        // Makes a second call do nothing, so the combo message goes out once per combo.
        if (!comboRunning) return
        comboRunning = false

        currentGift?.let {
            onGiftSelected?.invoke(it)
            if (targetUserIds.isNotEmpty()) {
                GiftMessageSender.sendComboMessage(targetUserIds.first(), it)
            }
        }
        giftComboView.setComboVisible(false)
    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                pressStartTime = SystemClock.uptimeMillis()
                longPressFired = false
                PowerScrollListener.postDelayed(longPressRunnable, 1000)
            }
            MotionEvent.ACTION_UP -> {
                PowerScrollListener.removeCallbacks(longPressRunnable)

                val uptime = SystemClock.uptimeMillis()
                // A tap under a second sends once; a hold has already sent from longPressRunnable,
                // so longPressFired blocks another send.
                if (!longPressFired && uptime - pressStartTime < 1000) {
                    longPressFired = true
                    repeatAction.invoke()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                PowerScrollListener.removeCallbacks(longPressRunnable)
            }
        }

        // Consumes every event so this listener keeps getting the rest of the gesture.
        return true
    }

    override fun sendGift(gift: GiftBean, batch: Boolean) {
        onGiftSelected?.invoke(gift)
        // With no receivers only a toast is shown, though onGiftSelected has already been called.
        if (targetUserIds.isEmpty()) {
            postToast(resString(R.string.tips_send_gift_to_empty_receiver))
            return
        }

        if (batch) {
            GiftMessageSender.sendBagGift(targetUserIds, gift, { res, item ->
                giftSendCallback.invoke(res)
                giftWallView.reset()
                giftWallView.sendGiftBag(item)
            })
        } else {
            GiftMessageSender.dispatch(targetUserIds, gift, {
                giftSendCallback.invoke(it)
                // Any other send ends a running combo instead of starting one.
                if (gift.type == GiftType.COMBO.value && gift.num == 1 && targetUserIds.size == 1) {
                    showGift(gift)
                } else {
                    cancelCombo()
                }

                giftWallView.reset()
            })
        }
    }

    fun setTargetUserIds(vararg users: Int) {
        targetUserIds = users
    }

    override fun setUsers(vararg users: Int) {
        setTargetUserIds(*users)
        giftWallView.refresh()
    }

    override fun getGiftList(): List<GiftBean> {
        return GiftResourceManager.getNormalGifts().toList()
    }

    /** Slides the wall in. */
    fun show() = giftWallView.show()

    fun refreshGiftWall() {
        giftWallView.refresh()
    }

    override fun startSendingTo(uIds: IntArray) {
        // Switching receivers ends any running combo.
        targetUserIds = uIds
        cancelCombo()
    }

    companion object

}

/** The main thread's handler that times the combo button's long press. */
object PowerScrollListener : Handler(Looper.getMainLooper())
