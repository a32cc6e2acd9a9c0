/*
 * Closes an image item holder's album on click. A throttled click is dropped; otherwise closeAlbum
 * runs in a main-thread coroutine, and that job is passed to ViewJobs.spawn with the clicked view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewJobs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AlbumCloseClickListener(private val holder: MediaPickDialog.ImageItemHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(8392)
        if (ClickThrottle.shouldThrottle(v)) {
            // The early return still closes the trace entry opened above, so enter and exit stay
            // paired on both paths.
            MethodTrace.exit(8392)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            holder.closeAlbum(v)
        }
        ViewJobs.spawn(job, v)
        MethodTrace.exit(8392)
    }
}
