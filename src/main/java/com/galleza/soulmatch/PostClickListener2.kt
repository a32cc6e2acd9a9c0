/*
 * Handles a tap on a timeline post by launching a main-thread coroutine bound to the view. That
 * coroutine runs ContentClickCoroutine around a ContentClickListener built from the holder and
 * bean.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.bean.TimelinePost
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.windmoon.AppMethodBeat
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PostClickListener2(
    private val holder: TimelineFragment.TimelineAdapter.TimelinePostHolder,
    private val bean: TimelinePostBean,
    private val post: TimelinePost
) : View.OnClickListener {

    override fun onClick(view: View) {
        AppMethodBeat.i(7526)
        // Throttled taps return here, so the coroutine only starts for taps that shouldThrottle
        // lets through.
        if (view.shouldThrottle()) {
            AppMethodBeat.o(7526)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            ContentClickCoroutine(ContentClickListener(holder, bean)).run(view)
        }.bindTo(view)
        AppMethodBeat.o(7526)
    }
}
