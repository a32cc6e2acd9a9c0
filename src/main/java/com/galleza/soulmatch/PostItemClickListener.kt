/*
 * Handles a tap on an ImageViewHolder item by launching a main-thread coroutine that asks the
 * dialog to remove the media at that holder's position.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PostItemClickListener(private val holder: TimelinePostDialog.PostImageAdapter.ImageViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTracer.enter(22998)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTracer.exit(22998)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(22858)
            // adapterPosition is read when the coroutine runs on the main thread, after onClick
            // has returned, not at the moment of the tap.
            holder.adapter.dialog.removeMediaAt(holder.adapterPosition)
            MethodTracer.exit(22858)
        }
        job.attachNodeHost(v)
        MethodTracer.exit(22998)
    }
}
