/*
 * Shows an intimacy-level panel that holds two linked scrollers fed with the same level list: a
 * ViewPager of records and a DiscreteScrollView of level states. setup requests the data once and
 * wires the close area and the vertical snap behavior. setData fills the scrollers only after
 * showEntrance has marked the view bound; a list that arrives earlier waits in pendingLevels.
 * Scrolling the status list moves the pager, and dragging the pager moves the status list by up to
 * 110dp per page. Shared Ref flags decide which side drives. showEntrance and playCloseAnimation
 * slide the scroll panel and fade the root background over 500 ms, and swap the entrance icon and
 * the divider's visibility.
 */
package com.galleza.soulmatch.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.ApiUserIntimacyLevelBean
import com.galleza.soulmatch.track.IntimacyJourneyShowTrack
import com.galleza.soulmatch.view.discretescrollview.DiscreteScrollView
import com.galleza.windmoon.IntimacyService
import com.galleza.windmoon.IntimacyProgressAdapter
import com.galleza.windmoon.IntimacyLevelViewHolder
import com.galleza.windmoon.IntimacyRecordAdapter
import com.galleza.windmoon.IntimacyStateTransformer
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.request
import com.galleza.windmoon.shouldThrottle
import kotlin.jvm.JvmOverloads
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IMIntimacyProgressV2View @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attr, defStyleAttr) {
    private var entranceView: ImageView? = null
    private var dividerView: View? = null
    /**
     * Makes setup one-shot, so a later call with a different user id is ignored.
     */
    private var initDone = false
    /**
     * Set by the first showEntrance and never reset; while false, setData only stores its list.
     */
    private var isBound = false
    /**
     * Keeps only the latest list delivered before binding, and it is not cleared once applied.
     */
    private var pendingLevels: List<ApiUserIntimacyLevelBean>? = null

    init {
        inflate(context, R.layout.view_im_intimacy_progress_v2, this)
    }

    /**
     * Starts the request before the view is bound, so if showEntrance has not run when the
     * response arrives, setData parks the list in pendingLevels.
     */
    fun setup(targetUserId: Int) {
        if (initDone) return
        initDone = true

        refreshData(targetUserId)

        findViewById<View>(R.id.intimacyProgressCloseArea).apply {
            installAccessibilityClick()
            setOnClickListener(CloseAreaClickListener())
        }

        bindScrollListener()
    }

    /**
     * Binding comes first so a parked list is applied before the panel appears; on later calls no
     * stored list is reapplied.
     */
    fun showEntrance(dividerView: View, entranceView: ImageView) {
        if (!isBound) {
            isBound = true
            pendingLevels?.let { setData(it) }
        }
        this.dividerView = dividerView
        this.entranceView = entranceView

        dividerView.visibility = View.INVISIBLE
        entranceView.setImageResource(R.mipmap.ic_intimacy_entrance_open)

        visibility = View.VISIBLE
        // Stops any slide animation still attached to the scroll view before the open animation
        // replaces it.
        findViewById<NestedScrollView>(R.id.nsvIntimacy).clearAnimation()
        val openAnim = AnimationUtils.loadAnimation(context, R.anim.top_to_current).apply {
            duration = 500
        }
        findViewById<NestedScrollView>(R.id.nsvIntimacy).animation = openAnim
        openAnim.start()
        // The tracking event is sent on every call, not only the first.
        IntimacyJourneyShowTrack().send()
        val animator =
            ValueAnimator.ofArgb(Color.parseColor("#00000000"), Color.parseColor("#66000000"))
        animator.duration = 500L
        animator.repeatCount = 0
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            findViewById<LinearLayout>(R.id.rootIntimacyProgress).setBackgroundColor(it.animatedValue as Int)
        }
        animator.start()
    }

    /**
     * Hiding the view, restoring the divider and resetting the icon all wait for onAnimationEnd,
     * so the panel stays visible while it slides. If showEntrance never ran, the divider and
     * entrance references are null and those two steps are skipped.
     */
    fun playCloseAnimation() {
        findViewById<NestedScrollView>(R.id.nsvIntimacy).clearAnimation()
        val closeAnim = AnimationUtils.loadAnimation(context, R.anim.current_to_top).apply {
            duration = 500
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    visibility = View.GONE
                    dividerView?.visibility = View.VISIBLE
                    entranceView?.setImageResource(R.mipmap.ic_intimacy_entrance_normal)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        findViewById<NestedScrollView>(R.id.nsvIntimacy).animation = closeAnim
        closeAnim.start()
        val animator =
            ValueAnimator.ofArgb(Color.parseColor("#66000000"), Color.parseColor("#00000000"))
        animator.duration = 500L
        animator.repeatCount = 0
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            findViewById<LinearLayout>(R.id.rootIntimacyProgress).setBackgroundColor(it.animatedValue as Int)
        }
        animator.start()
    }

    /**
     * The success callback forwards the list only when both data and list are non-null; otherwise
     * the scrollers keep their current content.
     */
    fun refreshData(otherId: Int) {
        request(
            IntimacyService::class.java,
            { getIntimacyLevelList(otherId) },
            { result ->
                result.data?.list?.let { setData(it) }
            },
        )
    }

    /**
     * Each call installs fresh adapters on both scrollers and builds a new set of shared flags and
     * listeners for them.
     */
    fun setData(list: List<ApiUserIntimacyLevelBean>) {
        if (!isBound) {
            pendingLevels = list
            return
        }
        findViewById<ViewPager>(R.id.vpIntimacyProgress).apply {
            adapter = IntimacyRecordAdapter(list)
        }
        // Keeps three pages on each side of the current one alive in the pager.
        findViewById<ViewPager>(R.id.vpIntimacyProgress).offscreenPageLimit = 3
        findViewById<DiscreteScrollView>(R.id.intimacyStatusList).apply {
            adapter = IntimacyProgressAdapter(list)
        }
        findViewById<DiscreteScrollView>(R.id.intimacyStatusList).setClampTransformProgressAfter(2)
        findViewById<DiscreteScrollView>(R.id.intimacyStatusList).setItemTransformer(IntimacyStateTransformer())

        // syncEnabled true means the status list drives the pager, and a pager drag sets it false.
        // suppressed is true while a programmatic list scroll runs, so neither side echoes it
        // back. lastSelectTime stamps code-driven selections so onPageSelected can ignore them.
        val syncEnabled = Ref.BooleanRef()
        syncEnabled.element = true
        val suppressed = Ref.BooleanRef()
        suppressed.element = false
        val lastSelectTime = Ref.LongRef()
        lastSelectTime.element = 0L
        findViewById<DiscreteScrollView>(R.id.intimacyStatusList).addScrollStateChangeListener(object : DiscreteScrollView.ScrollStateChangeListener<IntimacyLevelViewHolder> {
            override fun onScroll(
                progress: Float,
                scrollSign: Int,
                currentPosition: Int,
                currentHolder: IntimacyLevelViewHolder?,
                newCurrentHolder: IntimacyLevelViewHolder?,
            ) {
                // Sets the pager's absolute scrollX. For example, with width 1000, scrollSign 1
                // and progress 0.3, scrollX becomes 1000 - 300 = 700.
                if (syncEnabled.element && !suppressed.element) {
                    findViewById<ViewPager>(R.id.vpIntimacyProgress).scrollTo(
                        (scrollSign * findViewById<ViewPager>(R.id.vpIntimacyProgress).width - progress * findViewById<ViewPager>(R.id.vpIntimacyProgress).width).toInt(),
                        findViewById<ViewPager>(R.id.vpIntimacyProgress).scrollY
                    )
                }
            }

            override fun onScrollEnd(currentItemHolder: IntimacyLevelViewHolder, adapterPosition: Int) {
            }

            // A new list scroll takes control back even if a pager drag had cleared the flag.
            override fun onScrollStart(currentItemHolder: IntimacyLevelViewHolder, adapterPosition: Int) {
                syncEnabled.element = true
            }
        })
        findViewById<DiscreteScrollView>(R.id.intimacyStatusList).addOnItemChangedListener(
            object : DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder?> {
                override fun onCurrentItemChanged(
                    viewHolder: RecyclerView.ViewHolder?,
                    position: Int
                ) {
                    // The time is stamped before setCurrentItem, so the onPageSelected it triggers
                    // falls within 200 ms and does not scroll the list back.
                    lastSelectTime.element = System.currentTimeMillis()
                    findViewById<ViewPager>(R.id.vpIntimacyProgress).setCurrentItem(position, false)
                }
            }
        )
        findViewById<ViewPager>(R.id.vpIntimacyProgress).addOnPageChangeListener(
            PageChangeListener(syncEnabled, suppressed, lastSelectTime)
        )
        // After 200 ms, jumps both scrollers to the entry with isCurrentStage == 1. With several
        // such entries the last one wins; with none, nothing moves.
        postDelayed({
            list.forEachIndexed { index, intimacyLevelBean ->
                if (intimacyLevelBean.isCurrentStage == 1) {
                    lastSelectTime.element = System.currentTimeMillis()
                    findViewById<DiscreteScrollView>(R.id.intimacyStatusList).scrollToPosition(index)
                    findViewById<ViewPager>(R.id.vpIntimacyProgress).setCurrentItem(index, false)
                }
            }
        }, 200)

    }

    /**
     * The flag starts armed, so the first scroll past or under the threshold schedules a snap.
     */
    private fun bindScrollListener() {
        val scrollIntimacyProgressCanTrigger = Ref.BooleanRef()
        scrollIntimacyProgressCanTrigger.element = true
        findViewById<NestedScrollView>(R.id.nsvIntimacy).setOnScrollChangeListener(
            NestedScrollListener(scrollIntimacyProgressCanTrigger)
        )
    }


    /**
     * Throttled taps are dropped; otherwise the close animation is launched on the main dispatcher
     * in a coroutine tied to the tapped view.
     */
    private inner class CloseAreaClickListener : OnClickListener {
        override fun onClick(view: View) {
            if (shouldThrottle(view)) return
            GlobalScope.launch(Dispatchers.Main) {
                playCloseAnimation()
            }.bindToView(view)
        }
    }

    // Moves the status list along with the pager while the pager is dragged.
    private inner class PageChangeListener(private val syncEnabled: Ref.BooleanRef, private val suppressed: Ref.BooleanRef, private val lastSelectTime: Ref.LongRef) : ViewPager.OnPageChangeListener {
        /**
         * lastOffset -1 means there is no baseline yet. accumulated is how many pixels the list
         * has been moved during the current drag, and forward is the direction of the last step.
         */
        var lastOffset = -1f
        private var forward = true
        var accumulated = 0
        private var dragStartPage = -1
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Acts only during a pager drag (syncEnabled false) while no programmatic list scroll
            // is running.
            if (syncEnabled.element) return
            if (suppressed.element) return
            // A jump above 0.9 means the offset wrapped across a page boundary, for example from
            // 0.98 to 0.02. It only resets the baseline and does not scroll.
            if (lastOffset == -1f || positionOffset - lastOffset > 0.9 || lastOffset - positionOffset > 0.9) {
                lastOffset = positionOffset
                accumulated = 0
                return
            }
            if (positionOffset > lastOffset) {
                if (forward) {
                    // accumulated tracks 110dp * offset. For example, if 110dp is 330 px, offset
                    // is 0.5 and accumulated is 100, then dx = 165 - 100 = 65, the list scrolls 65
                    // px and accumulated becomes 165.
                    val dx = (dpToPx(110) * positionOffset - accumulated).toInt()
                    accumulated += dx
                    (findViewById<DiscreteScrollView>(R.id.intimacyStatusList)).scrollBy(dx, 0)
                } else {
                    // On a reversal from backward to forward, subtracting dx leaves accumulated
                    // equal to 110dp * offset, the forward baseline.
                    val dx = (accumulated - dpToPx(110) * positionOffset).toInt()
                    accumulated -= dx
                    findViewById<DiscreteScrollView>(R.id.intimacyStatusList).scrollBy(dx, 0)
                }
                forward = true
            } else if (positionOffset < lastOffset) {
                if (!forward) {
                    // Mirrors the forward case against 1 - offset and scrolls left. For example,
                    // with 330 px, offset 0.8 and accumulated 30, dx = 66 - 30 = 36, the list
                    // scrolls -36 and accumulated becomes 66.
                    val dx = (dpToPx(110) * (1 - positionOffset) - accumulated).toInt()
                    accumulated += dx
                    findViewById<DiscreteScrollView>(R.id.intimacyStatusList).scrollBy(-dx, 0)
                } else {
                    // On a reversal from forward to backward, accumulated becomes 110dp * (1 -
                    // offset).
                    val dx = (accumulated - dpToPx(110) * (1 - positionOffset)).toInt()
                    accumulated -= dx
                    findViewById<DiscreteScrollView>(R.id.intimacyStatusList).scrollBy(-dx, 0)
                }
                forward = false
            }
            lastOffset = positionOffset
        }

        /**
         * Selections within 200 ms of a stamped programmatic change are ignored. Otherwise the
         * list animates to the page while drag sync is suppressed. The delay is the unscrolled
         * share of 110dp in ms: with 330 px and accumulated 110, it is 220 / 330 * 1000, about 666
         * ms.
         */
        override fun onPageSelected(position: Int) {
            if (System.currentTimeMillis() - lastSelectTime.element < 200) {
                return
            }
            suppressed.element = true
            findViewById<DiscreteScrollView>(R.id.intimacyStatusList).smoothScrollToPosition(position)
            postDelayed({
                suppressed.element = false
                lastOffset = -1f
                accumulated = 0
            }, (((dpToPx(110) - accumulated) / dpToPx(110).toFloat()) * 1000).toLong())
        }

        /**
         * IDLE returns control to the status list; DRAGGING hands it to the pager and records the
         * page the drag began on.
         */
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager.SCROLL_STATE_IDLE -> {
                    syncEnabled.element = true
                }
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    syncEnabled.element = false
                    dragStartPage = findViewById<ViewPager>(R.id.vpIntimacyProgress).currentItem
                }
                ViewPager.SCROLL_STATE_SETTLING -> {
                    // The pager falls back to the page the drag started on: undo the list offset.
                    if (findViewById<ViewPager>(R.id.vpIntimacyProgress).currentItem == dragStartPage) {
                        post {
                            suppressed.element = true
                            if (forward) {
                                findViewById<DiscreteScrollView>(R.id.intimacyStatusList).smoothScrollBy(-accumulated, 0)
                            } else {
                                findViewById<DiscreteScrollView>(R.id.intimacyStatusList).smoothScrollBy(accumulated, 0)
                            }
                        }
                        postDelayed({
                            syncEnabled.element = true
                            suppressed.element = false
                            lastOffset = -1f
                            accumulated = 0
                        }, 600)
                    }
                }
            }
        }

    }

    // Snaps the panel either to the top or to 120dp once it is scrolled past 71dp.
    private inner class NestedScrollListener(private val scrollIntimacyProgressCanTrigger: Ref.BooleanRef) : OnScrollChangeListener {
        /**
         * Above 71dp schedules a down check, below 71dp schedules an up check, and exactly 71dp
         * schedules neither. Clearing the flag keeps at most one check pending until a snap
         * re-arms it.
         */
        override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            if (scrollIntimacyProgressCanTrigger.element) {
                if (scrollY > dpToPx(71)) {
                    scrollIntimacyProgressCanTrigger.element = false
                    findViewById<NestedScrollView>(R.id.nsvIntimacy).postDelayed(ScrollDownRunnable(), 500)
                }
            }
            if (scrollIntimacyProgressCanTrigger.element) {
                if (scrollY < dpToPx(71)) {
                    scrollIntimacyProgressCanTrigger.element = false
                    findViewById<NestedScrollView>(R.id.nsvIntimacy).postDelayed(ScrollUpRunnable(), 500)
                }
            }
        }

        /**
         * Re-reads the position when it runs, 500 ms after scheduling, so the snap follows where
         * the user ended up. Exactly 71dp snaps to 120dp here.
         */
        private inner class ScrollUpRunnable : Runnable {
            override fun run() {
                if (findViewById<NestedScrollView>(R.id.nsvIntimacy).scrollY < dpToPx(71)) {
                    findViewById<NestedScrollView>(R.id.nsvIntimacy).smoothScrollTo(0, 0)
                    // The flag stays false until 300 ms after the snap starts, so scroll events
                    // from the snap itself during that window schedule nothing.
                    findViewById<NestedScrollView>(R.id.nsvIntimacy).postDelayed(ClearFlagAfterTopRunnable(), 300)
                } else {
                    findViewById<NestedScrollView>(R.id.nsvIntimacy).smoothScrollTo(0, dpToPx(120))
                    findViewById<NestedScrollView>(R.id.nsvIntimacy).postDelayed(ClearFlagAfterMidRunnable(), 300)
                }
            }

            /**
             * Both re-arm runnables only set the shared flag back to true.
             */
            private inner class ClearFlagAfterTopRunnable : Runnable {
                override fun run() {
                    scrollIntimacyProgressCanTrigger.element = true
                }
            }

            private inner class ClearFlagAfterMidRunnable : Runnable {
                override fun run() {
                    scrollIntimacyProgressCanTrigger.element = true
                }
            }
        }

        /**
         * Same decision as ScrollUpRunnable, but the test is strictly above 71dp, so exactly 71dp
         * snaps to the top here.
         */
        private inner class ScrollDownRunnable : Runnable {
            override fun run() {
                if (findViewById<NestedScrollView>(R.id.nsvIntimacy).scrollY > dpToPx(71)) {
                    findViewById<NestedScrollView>(R.id.nsvIntimacy).smoothScrollTo(0, dpToPx(120))
                    findViewById<NestedScrollView>(R.id.nsvIntimacy).postDelayed(ClearFlagAfterDownRunnable(), 300)
                } else {
                    findViewById<NestedScrollView>(R.id.nsvIntimacy).smoothScrollTo(0, 0)
                    findViewById<NestedScrollView>(R.id.nsvIntimacy).postDelayed(ClearFlagAfterUpRunnable(), 300)
                }
            }

            /**
             * Re-arms the flag after a snap to 120dp; ClearFlagAfterUpRunnable does the same after
             * a snap to the top.
             */
            private inner class ClearFlagAfterDownRunnable : Runnable {
                override fun run() {
                    scrollIntimacyProgressCanTrigger.element = true
                }
            }

            private inner class ClearFlagAfterUpRunnable : Runnable {
                override fun run() {
                    scrollIntimacyProgressCanTrigger.element = true
                }
            }
        }

    }
}
