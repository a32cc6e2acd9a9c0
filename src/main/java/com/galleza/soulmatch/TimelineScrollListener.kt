package com.galleza.soulmatch

import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.TimelineFragment.TimelinePagerAdapter
import com.galleza.windmoon.viewScope
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the scroll-to-top button on upward scrolls and calls presentTrack when scrolling stops.
 */
internal class TimelineScrollListener(
    private val container: ViewGroup,
    private val refreshLayout: SmartRefreshLayout,
    private val toTop: View,
    private val pager: TimelinePagerAdapter,
    private val position: Int
) : RecyclerView.OnScrollListener() {

    private var hideJob: Job? = null

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                // Skipped until the fragment has entered, so a scroll that stops before
                // loading presents nothing.
                if (pager.fragment.hasEntered) {
                    pager.fragment.presentTrack(refreshLayout, recyclerView)
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A negative dy means content moved toward the top; only steps past this threshold show
        // the button.
        if (dy < -ViewConfiguration.getMinimumFlingVelocity()) {
            // 上滑
            if (!toTop.isShown) {
                toTop.visibility = View.VISIBLE
            }
            // Hide the button again after two seconds
            hideJob?.cancel()
            hideJob = container.viewScope().launch(Dispatchers.Main) {
                delay(2 * 1000)
                toTop.visibility = View.INVISIBLE
            }
        }
    }

}
