/*
 * Shows a list of strings across two stacked BarrageView rows. setBarrages replaces the stored
 * list, cancels any row start still pending, then calls showBarrages. showBarrages pairs each row
 * with a timer tick, so the first row starts at once and the second two seconds later, both on the
 * main thread. That subscription sits in one CompositeSubscription, which is cleared on new data
 * and on detach.
 */
package com.galleza.soulmatch.link.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.quavatro.ingkee.network.http.DefaultSubscriber
import java.util.concurrent.TimeUnit
import kotlin.Pair
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2
import rx.subscriptions.CompositeSubscription

class CallingBarrageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : LinearLayout(context, attrs, defStyleAttr) {
    private val barrageViews = ArrayList<BarrageView>()

    private val barrages = ArrayList<String>()
    private val composite by lazy { CompositeSubscription() }

    init {
        orientation = VERTICAL
        // The number of rows must stay two, because showBarrages splits the list by index % 2 and
        // a third row would get nothing.
        for (index in 0 until 2) {
            val view = BarrageView(context, attrs, defStyleAttr)
            barrageViews.add(view)
            addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    fun setBarrages(barrages: List<String>) {
        this.barrages.clear()
        this.barrages.addAll(barrages)
        // clear() unsubscribes and keeps the composite usable, so a second row still waiting on
        // the old timer cannot receive the old split after new data arrives.
        if (composite.hasSubscriptions()) composite.clear()
        showBarrages()
    }

    // Each row gets every second barrage; the rows are started two seconds apart.
    private fun showBarrages() {
        if (barrages.isEmpty()) return
        // A copy is taken because the second row is filled two seconds later, and a setBarrages
        // call in between would otherwise change the list being filtered.
        val snapshot = ArrayList(barrages)
        // zip pairs row 0 with tick 0 (at 0 s) and row 1 with tick 1 (at 2 s), then completes
        // because Observable.from emits only the two rows.
        Observable.zip(Observable.from(barrageViews), Observable.interval(0, 2, TimeUnit.SECONDS), Func2<BarrageView, Long, Pair<BarrageView, List<String>>> { barrageView, _ ->
            val index = barrageViews.indexOf(barrageView)
            // For ["a","b","c"], row 0 gets a and c, and row 1 gets b.
            barrageView to snapshot.withIndex().filter {
                it.index % 2 == index
            }.map {
                it.value
            }
        }).observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                it.first.setBarrages(it.second)
            }.subscribe(DefaultSubscriber("barrage view error")).also(composite::add)
    }

    /**
     * Clearing stops the pending timer, so it never sets barrages on a view that has left the
     * window.
     */
    override fun onDetachedFromWindow() {
        if (composite.hasSubscriptions()) composite.clear()
        super.onDetachedFromWindow()
    }

    companion object {
    }
}
