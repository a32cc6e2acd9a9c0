/*
 * A one-line ticker that shows a list of strings in turn, sliding each from the right edge to past
 * the left edge over six seconds and looping the list without end. onMeasure sizes the view from
 * its single inflated TextView plus vertical padding, and onLayout records the width that every
 * slide starts from and travels across. setBarrages replaces the list and restarts one Rx
 * subscription that drives the slides on the main thread. Detaching from the window clears that
 * subscription, and a later setBarrages starts it again.
 */
package com.galleza.soulmatch.link.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.ViewHolderHelpers
import com.quavatro.ingkee.network.http.DefaultSubscriber
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * 字符轮播view
 */
internal class BarrageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Width in pixels from the last layout whose bounds changed; it stays 0 until then, so a slide
     * started earlier would begin at the left edge.
     */
    private var width: Int = 0

    /**
     * Private copy of the caller's list, so later changes to the caller's list don't alter the
     * cycle.
     */
    private val barrages: ArrayList<String> = ArrayList()

    /**
     * Holds the running ticker subscription; clear() unsubscribes it but leaves the composite
     * usable for the next add, unlike unsubscribe().
     */
    private val composite: CompositeSubscription by lazy {
        CompositeSubscription()
    }

    /**
     * The only child; it is measured here and positioned by hand for each slide, not by onLayout.
     */
    private val barrageView: TextView = inflate(context, R.layout.item_calling_barrage, this)
            .findViewById<TextView>(R.id.barrageView)

    init {
        // This bottom padding is added to the measured height in onMeasure.
        setPadding(0, 0, 0, ViewHolderHelpers.`K0$XI`(35))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Unchanged bounds keep the stored width.
        if (!changed) return
        width = Math.abs(r - l)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childWidthSpec: Int

        val widthSize: Int
        widthSize = View.MeasureSpec.getSize(widthMeasureSpec)

        // An UNSPECIFIED width lets the text measure at its natural width instead of being limited
        // to this view's width.
        childWidthSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.UNSPECIFIED)

        val childHeightSpec: Int
        var height = 0
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        // Each branch gives height = child height + top and bottom padding, so even an EXACTLY
        // spec wraps the text. For example, a 40 px child with 0 top and 20 bottom padding gives
        // 60.
        when (heightMode) {
            MeasureSpec.AT_MOST -> {
                barrageView.measure(childWidthSpec, heightMeasureSpec)
                height = barrageView.measuredHeight + paddingBottom + paddingTop
            }
            MeasureSpec.EXACTLY -> {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.AT_MOST)
                barrageView.measure(childWidthSpec, childHeightSpec)
                height = barrageView.measuredHeight + paddingBottom + paddingTop
            }
            else -> {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.UNSPECIFIED)
                barrageView.measure(childWidthSpec, childHeightSpec)
                height = barrageView.measuredHeight + paddingBottom + paddingTop
            }
        }

        // The width is the spec size in every mode.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), height)
    }

    /**
     * Restarts the cycle from the first item; an empty list only stops the current ticker.
     */
    fun setBarrages(barrages: List<String>) {
        this.barrages.clear()
        this.barrages.addAll(barrages)

        if (composite.hasSubscriptions()) {
            composite.clear()
        }
        scheduleBarrages()
    }

    /**
     * zip pairs the n-th string with the n-th tick, at 0 s, 6 s, 12 s and so on, so ["a","b"]
     * shows a, b, a, b.
     */
    private fun scheduleBarrages() {
        if (barrages.isEmpty()) {
            return
        }

        // Cycle through the barrages endlessly, one every 6 seconds
        composite.add(Observable
                .zip(
                        Observable.from(barrages).repeat(Long.MAX_VALUE),
                        Observable.interval(0L, 6000L, TimeUnit.MILLISECONDS)
                ) { barrage, _ -> barrage }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { barrage ->
                    barrageView.clearAnimation()
                    barrageView.text = barrage
                    // measure(0, 0) asks for the natural size in both directions.
                    barrageView.measure(0, 0)
                    // Parks the text just past the right edge. With width 1000 and text 300, it
                    // sits at 1000..1300, and a shift of -1300 ends it at -300..0, fully off the
                    // left side.
                    barrageView.layout(width, 0, width + barrageView.measuredWidth, barrageView.measuredHeight)
                    val translateAnimation = TranslateAnimation(
                            Animation.ABSOLUTE,
                            0f,
                            Animation.ABSOLUTE,
                            -(width + barrageView.measuredWidth).toFloat(),
                            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f)
                    // Matches the tick period, so each item leaves just as the next one arrives.
                    translateAnimation.duration = 6000L
                    translateAnimation.interpolator = LinearInterpolator()
                    barrageView.startAnimation(translateAnimation)
                }
                .doOnUnsubscribe {
                    // Stops a slide that is under way when the ticker is cleared.
                    barrageView.clearAnimation()
                }
                .subscribe(DefaultSubscriber("barrage animation fail"))
        )
    }

    override fun onDetachedFromWindow() {
        if (composite.hasSubscriptions()) {
            composite.clear()
        }
        super.onDetachedFromWindow()
    }
}
