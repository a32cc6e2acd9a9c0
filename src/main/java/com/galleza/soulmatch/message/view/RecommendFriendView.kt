/*
 * Shows recommended friends as a two-card carousel. Two stacked item views take turns as the front
 * card, and curIsFront records which one the user sees. bindFriends loads the list and starts an
 * Rx interval. Each tick advances curIndex and swaps the cards on the main thread. start and stop,
 * from CarouselController, post delayed PLAY or PAUSE messages to a handler, which expands or
 * collapses the front card. A card callback or pruneUnavailable removes a user, which then either
 * hides the view or re-renders it. Detaching clears pending messages and the timer subscription.
 */
package com.galleza.soulmatch.message.view

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.galleza.soulmatch.R
import com.galleza.soulmatch.helper.RecommendFriendData
import com.galleza.soulmatch.track.RekindlingBubbleShowTrack
import com.galleza.windmoon.CarouselController
import com.galleza.windmoon.Logger
import com.galleza.windmoon.PushTaskIdHelper.RecommendFriendHelper
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class RecommendFriendView : FrameLayout, CarouselController {
    private var friends = mutableListOf<RecommendFriendData>()
    /**
     * When true, curItem is the visible front card. swapCards flips it on every swap.
     */
    private var curIsFront = true
    private var curUser: RecommendFriendData? = null
    private var paused = false
    private var curIndex = 0
    private var carouselSubscription: Subscription? = null
    /**
     * Stays zero until the first schedulePause sets it, and nothing shown resets it.
     */
    private var lastSwitchTime = 0L
    private val handler: CarouselHandler
    private val typeface: Typeface

    private val curItem: RecommendFriendItemView
    private val nextItem: RecommendFriendItemView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        typeface = Typeface.createFromAsset(context.assets, "fonts/DIN Condensed Bold.ttf")
        handler = CarouselHandler(this)

        LayoutInflater.from(context).inflate(R.layout.recommend_friend_view_layout, this, true)
        nextItem = findViewById(R.id.nextItem)
        curItem = findViewById(R.id.curItem)
        nextItem.setFont(typeface)
        curItem.setFont(typeface)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A null token clears every pending PLAY and PAUSE, so none of them fires on a detached
        // view.
        handler.removeCallbacksAndMessages(null)
        carouselSubscription?.unsubscribe()
        carouselSubscription = null
    }

    /**
     * An empty list is ignored, so the previous data and timer stay in place. The tracking event
     * fires only when unread data turns a GONE view visible.
     */
    fun bindFriends(friendsData: MutableList<RecommendFriendData>, isUnread: Boolean) {
        if (friendsData.isEmpty()) {
            return
        }
        if (View.GONE == visibility && isUnread) {
            RekindlingBubbleShowTrack().send()
        }
        visibility = if (isUnread) View.VISIBLE else View.GONE
        // The list is kept by reference, so removeUser also removes entries from the caller's
        // list.
        friends = friendsData
        curIndex = 0
        curUser = friendsData[curIndex]
        (if (curIsFront) curItem else nextItem).bindData(curUser!!) { userId ->
            removeUser(userId)
        }
        startTimer()
    }

    private fun schedulePause() {
        if (0L == lastSwitchTime) lastSwitchTime = System.currentTimeMillis()
        handler.removeMessages(CarouselHandler.PLAY)
        // PLAY is always cancelled, so stop overrides a pending start. An earlier PAUSE is dropped
        // only within 500 ms of lastSwitchTime; after that, PAUSE messages can queue up.
        if (System.currentTimeMillis() - lastSwitchTime < STAY_CARDS_TIME2) handler.removeMessages(CarouselHandler.PAUSE)
        handler.sendEmptyMessageDelayed(CarouselHandler.PAUSE, STAY_CARDS_TIME1)
    }

    /**
     * Setting paused makes timer ticks return early, which freezes curIndex until resumeCarousel
     * clears it.
     */
    fun pauseCarousel() {
        paused = true
        if (curIsFront) {
            curItem.collapse()
        } else {
            nextItem.collapse()
        }
    }

    private fun scheduleResume() {
        handler.removeMessages(CarouselHandler.PLAY)
        handler.removeMessages(CarouselHandler.PAUSE)
        // Both message kinds are cleared, so the latest start or stop call wins. Resume takes
        // effect 500 ms later.
        handler.sendEmptyMessageDelayed(CarouselHandler.PLAY, STAY_CARDS_TIME1)
    }

    fun showContent() {
        if (friends.isEmpty()) return
        visibility = View.VISIBLE
    }

    fun hideContent() {
        visibility = View.GONE
    }

    override fun start() {
        if (friends.isEmpty()) {
            return
        }
        scheduleResume()
    }

    override fun stop() {
        schedulePause()
    }

    /**
     * Each connected id found in the list is removed with fromCache set, which skips
     * setTrackedUserId, and its recommendation is dropped. The removed ids then go to
     * removeFriends in one batch.
     */
    fun pruneUnavailable() {
        val cache = RecommendFriendHelper
        if (!cache.getConnectedUserIds().isEmpty()) {
            val unavailable = mutableListOf<Int>()
            cache.getConnectedUserIds().forEach { userId ->
                if (removeUser(userId, true)) {
                    unavailable.add(userId)
                    RecommendFriendHelper.removeFriendRecommendation(userId)
                }
            }
            if (unavailable.isNotEmpty()) {
                RecommendFriendHelper.removeFriends(unavailable)
            }
        }
    }

    /**
     * Returns false when the id is absent. Card callbacks pass fromCache false, so the id is
     * recorded. If friends remain, startCarousel re-renders at the current curIndex. When that
     * index now equals the size, showCurrent logs and returns.
     */
    private fun removeUser(userId: Int, fromCache: Boolean = false): Boolean {
        val friend = friends.find {
            it.userId == userId
        } ?: return false

        friends.remove(friend)

        if (!fromCache) {
            RecommendFriendHelper.setTrackedUserId(userId)
        }

        if (friends.isEmpty()) {
            visibility = View.GONE
        } else {
            startCarousel()
        }

        return true
    }

    fun resumeCarousel() {
        paused = false
        if (curIsFront) {
            curItem.expand()
        } else {
            nextItem.expand()
        }
    }

    fun stopTimer() {
        carouselSubscription?.unsubscribe()
    }

    fun restartTimer() {
        startTimer()
    }

    private fun startTimer() {
        carouselSubscription?.unsubscribe()
        carouselSubscription = null
        // Any earlier subscription is dropped first, so only one interval runs at a time. It ticks
        // every 3 seconds.
        carouselSubscription = Observable
                .interval(CAROUSEL_INTERVAL, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (paused) return@subscribe
                    curIndex++
                    curIndex = curIndex
                    // Example with 5 friends and a page number of 3: the ticks move curIndex to 1,
                    // then 2, then 3, which resets it to 0, so the cycle is 1, 2, 0.
                    if (curIndex >= friends.size ||
                            curIndex == RecommendFriendHelper.getPageNum()) { // 如果是快要回到第一页了，直接跳转回第一页
                        curIndex = 0
                    }
                    startCarousel()
                }, CarouselErrorLogger)
    }

    private fun startCarousel() {
        // Two or more friends trigger an animated swap. Exactly one friend is rebound onto the
        // front card without animation. With none, nothing happens.
        if (friends.size > 1) {
            showCurrent()
        } else if (1 == friends.size) {
            if (curIsFront) {
                curItem.bindData(friends[0]) { userId ->
                    removeUser(userId)
                }
            } else {
                nextItem.bindData(friends[0]) { userId ->
                    removeUser(userId)
                }
            }
        }
    }

    private fun showCurrent() {
        if (curIndex >= friends.size) {
            Logger.log("RecommendFriendView, index out of size, curIndex = $curIndex, size = ${friends.size}")
            return
        }
        curUser = friends[curIndex]

        swapCards()
    }

    /**
     * Binds curUser onto the back card. The front card then animates out, and when it finishes,
     * the back card's shadows animate in. The flip at the end makes the back card the new front
     * card.
     */
    private fun swapCards() {
        Logger.log("RecommendFriendView, curUser = $curUser")
        if (curIsFront) {
            // 把下一张背后的消息图片和文字换成最新的
            nextItem.bindData(curUser!!) {
                removeUser(it)
            }

            // 前面这张做动画
            curItem.animateOut {
                nextItem.animateShadowsIn()
            }
            nextItem.animateShadowsOut()
        } else {
            curItem.bindData(curUser!!) {
                removeUser(it)
            }
            nextItem.animateOut {
                curItem.animateShadowsIn()
            }
            curItem.animateShadowsOut()
        }
        curIsFront = !curIsFront
    }

    /**
     * After onError the interval subscription ends, so ticks stop until startTimer runs again.
     */
    private object CarouselErrorLogger : Action1<Throwable> {
        override fun call(err: Throwable?) {
            logError(err)
        }

        fun logError(err: Throwable?) {
            Logger.log("RecommendFriendView, scheduleCarousel exception, msg = ${err?.message}")
        }
    }

    /**
     * The weak reference lets the view be collected while delayed messages are still queued.
     */
    private class CarouselHandler(view: RecommendFriendView) : Handler() {
        private val viewRef: WeakReference<RecommendFriendView>
        private val owner: RecommendFriendView?
            get() = viewRef.get()

        init {
            viewRef = WeakReference<RecommendFriendView>(view)
        }

        override fun handleMessage(msg: Message) {
            if (viewRef.get() !is RecommendFriendView) {
                return
            }
            when (msg.what) {
                PLAY -> owner?.resumeCarousel()
                PAUSE -> owner?.pauseCarousel()
            }
        }

        companion object {
            const val PAUSE = 2
            const val PLAY = 1
        }
    }

    companion object {
        /**
         * CAROUSEL_INTERVAL is in seconds. Both STAY times are in milliseconds.
         */
        private val CAROUSEL_INTERVAL = 3L
        private val STAY_CARDS_TIME1 = 500L
        private val STAY_CARDS_TIME2 = 500L
    }
}
