/*
 * Shows short texts in two stacked lanes that scroll sideways on their own. setBarrages stores the
 * texts, cancels every running timer in the shared CompositeSubscription, then hands even-indexed
 * texts to the first lane at once and odd-indexed ones to the second a second later. Each lane
 * swaps in a fresh adapter whose list is padded with lane-wide spacers, then scrolls a fixed step
 * per 16 ms tick until the trailing spacer is fully visible. The same composite is cleared when
 * the view leaves the window.
 */
package com.galleza.soulmatch.link.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galleza.soulmatch.R
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.DensityUtils
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.ScreenUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class VideoDateDetailBarrageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * One entry per lane, built in init; a lane's position here is the remainder modulo 2 that its
     * texts' indices must have.
     */
    private val lanes = ArrayList<BarrageLane>()
    /**
     * Latest texts from setBarrages; each lane's tick in scheduleBarrages reads them when it
     * fires.
     */
    private val barrages = ArrayList<String>()
    /**
     * Shared by the scheduling stream and every lane's scroll loop, so one clear() stops them all.
     */
    private val composite by lazy { CompositeSubscription() }

    init {
        orientation = VERTICAL
        // Builds exactly two lanes, each below a 15 dp gap; the modulo 2 split in scheduleBarrages
        // depends on this count.
        for (i in 0..1) {
            addView(Space(context).apply {
                layoutParams =
                    LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(15))
            })
            val customView = createLaneView()
            lanes.add(BarrageLane(customView, composite))
            addView(
                customView, LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    fun setBarrages(barrages: List<String>) {
        AppLogger.info(LogFormatter.format("VideoDateEvaluate setBarrage barrages: $barrages"))
        this.barrages.clear()
        this.barrages.addAll(barrages)

        // clear() rather than unsubscribe() keeps the composite usable for the next schedule; it
        // also stops the lanes' running scroll loops, which are held here too.
        if (composite.hasSubscriptions()) {
            composite.clear()
        }

        scheduleBarrages()
    }

    private fun scheduleBarrages() {
        // With no texts nothing is scheduled, and since the composite was just cleared the lanes
        // stay stopped on their old content.
        if (barrages.isEmpty()) {
            return
        }

        // Hands each lane, one per second, the barrages whose index matches the lane's index modulo 2
        composite.add(Observable.zip(
            Observable.from(lanes),
            Observable.interval(0L, 1L, TimeUnit.SECONDS)
        ) { lane, tick ->
            val index = lanes.indexOf(lane)
            // With five texts, lane 0 (tick 0) gets items 0, 2 and 4 and lane 1 (tick 1, a second
            // later) gets items 1 and 3; zip then completes because the lane source is exhausted.
            Pair(lane, barrages.withIndex().filter { it.index % 2 == index }.map { it.value })
        }.observeOn(AndroidSchedulers.mainThread()).doOnNext { (lane, it) ->
            lane.setBarrageList(it)
        }.subscribe(DefaultSubscriber("barrage view error")))
    }

    override fun onDetachedFromWindow() {
        // Stops the schedule and every lane's scroll loop so no more ticks post scrolls after
        // detach.
        if (composite.hasSubscriptions()) {
            composite.clear()
        }
        super.onDetachedFromWindow()
    }

    private fun createLaneView(): RecyclerView {
        // Returning false means the lane never handles touches, so users cannot drag it; it moves
        // only through scrollBy.
        return object : RecyclerView(context) {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouchEvent(e: MotionEvent): Boolean {
                return false
            }
        }.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = BarrageAdapter()
        }
    }

    private class BarrageLane(val recyclerView: RecyclerView, private val scrolls: CompositeSubscription) {
        fun setBarrageList(barrageList: List<String>) {
            val v = BarrageAdapter()
            // The copy matters because setItems inserts its spacers into the list it receives.
            v.setItems(ArrayList(barrageList))
            recyclerView.adapter = v
            startScrolling()
        }

        fun startScrolling() {
            var scrollUntilSubscription: Subscription? = null
            val interval = Observable.interval(0L, 16L, TimeUnit.MILLISECONDS)
            // Integer division by 540: a 1080 px wide screen gives 2 px per tick, so 540 ticks of
            // 16 ms, about 8.6 s, move the content one screen width.
            val step = ScreenUtils.getScreenWidth(recyclerView.context) / (60f * 9f).toInt()
            // Scrolls a step every frame until the last item is fully visible
            scrollUntilSubscription = interval
                .observeOn(Schedulers.computation())
                .doOnNext {
                    // Ticks arrive on a computation thread; post runs the scroll and the position
                    // check on the view's thread.
                    recyclerView.post {
                        recyclerView.scrollBy(step, 0)
                        val lm = recyclerView.layoutManager as? LinearLayoutManager
                        if (lm != null) {
                            // Spacers are as wide as the lane, so the trailing one is fully
                            // visible only once every text has scrolled out past the left edge.
                            if (lm.findLastCompletelyVisibleItemPosition() == lm.itemCount - 1) {
                                AppLogger.info(LogFormatter.format("VideoDateEvaluate barrage scroll end"))
                                // Ends only this lane's loop; the other lane keeps scrolling.
                                scrollUntilSubscription?.unsubscribe()
                            }
                        }
                    }
                }.subscribe(DefaultSubscriber("barrage error."))
            // Held with the view's schedule, so a new list or leaving the window stops this loop.
            scrolls.add(scrollUntilSubscription)
        }
    }

    private class BarrageAdapter : RecyclerView.Adapter<BarrageHolder>() {
        private var items = ArrayList<String>()

        // Pads the list with an empty item at both ends, shown as spacers
        @SuppressLint("NotifyDataSetChanged")
        fun setItems(list: ArrayList<String>) {
            // A leading and trailing empty string are added, so three texts become five items at
            // positions 0 to 4.
            list.add(0, "")
            list.add("")
            items = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarrageHolder {
            return when (viewType) {
                0 -> BarrageTextHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_video_date_barrage, parent, false)
                )
                else -> SpacerHolder(View(parent.context).apply {
                    // MATCH_PARENT width makes each spacer as wide as the lane, so the first text
                    // starts just beyond the right edge.
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(32)
                    )
                })
            }
        }

        override fun getItemViewType(position: Int): Int {
            return when (position) {
                // Positions 0 and lastIndex are the padding from setItems and get spacer type 1;
                // with three texts, positions 0 and 4 are spacers.
                0, items.lastIndex -> 1
                else -> 0
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: BarrageHolder, position: Int) {
            holder.bind(items[position])
        }
    }

    private abstract class BarrageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(text: String)
    }

    private class BarrageTextHolder(itemView: View) : BarrageHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.barrageView)

        override fun bind(text: String) {
            textView.text = text
        }

    }

    private class SpacerHolder(itemView: View) : BarrageHolder(itemView) {
        /**
         * Spacers show nothing, so the empty string they carry is ignored.
         */
        override fun bind(text: String) {
        }
    }

    companion object
}
