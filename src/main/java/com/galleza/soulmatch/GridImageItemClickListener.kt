/*
 * Handles a tap on one grid image. Unless ClickThrottle.shouldThrottle rejects the click, it
 * launches a main-thread coroutine that calls the adapter with the position captured at
 * construction. The job and the view are then passed to JobViewBinder.bind.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.UserTimelineFragment.TimelineAdapter.GridImageAdapter
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.JobViewBinder
import com.galleza.windmoon.Tracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class GridImageItemClickListener(private val adapter: GridImageAdapter,
                                     private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        Tracer.enter(7501)
        // The early return still calls Tracer.exit, so every Tracer.enter has a matching exit.
        if (ClickThrottle.shouldThrottle(v)) {
            Tracer.exit(7501)
            return
        }

        val job = GlobalScope.launch(Dispatchers.Main) {
            Tracer.enter(18064)
            // The adapter's click function is called with the stored position.
            adapter.call(position)
            Tracer.exit(18064)
        }
        JobViewBinder.bind(job, v)
        Tracer.exit(7501)
    }
}
