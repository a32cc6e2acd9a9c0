/*
 * Handles a click on a timeline post's content: unless checkClick returns true, it launches a
 * Main-thread coroutine that runs ContentClickCoroutine with this listener, and passes that job
 * and the view to bindView.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.windmoon.bindView
import com.galleza.windmoon.checkClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ContentClickListener(val holder: TimelineFragment.TimelineAdapter.TimelinePostHolder, val bean: TimelinePostBean) : View.OnClickListener {
    // item the holder was bound to when the listener was created
    val item = holder.bean

    override fun onClick(view: View) {
        if (view.checkClick()) return
        val job = GlobalScope.launch(Dispatchers.Main) {
            // The listener itself is passed so the coroutine reads holder, bean and item through
            // it.
            ContentClickCoroutine(this@ContentClickListener).run(view)
        }
        job.bindView(view)
    }
}
