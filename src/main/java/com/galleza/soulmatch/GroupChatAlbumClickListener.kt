/*
 * Handles taps on the group chat's album button. After a throttle check, it launches a main-thread
 * coroutine that logs the tap, hides the emotion list, opens the photo selector, and hands the
 * chosen image paths back to the activity.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.LogMessage
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.PhotoSelector
import com.galleza.windmoon.ViewJobs
import com.quavatro.ingkee.photoselector.album.PhotoInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Album button.
 */
class GroupChatAlbumClickListener(
        private val activity: GroupChatActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTracer.traceEnter(8952);
        // When the throttle says to drop this click, the method returns early and closes its trace
        // first so that enter and exit stay paired.
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTracer.traceExit(8952);
            return;
        }

        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.traceEnter(23511);
            AppLog.info(LogMessage.of("onAlbumClick(): $v"))
            GroupChatActivity.hideEmotionListFor(activity)
            PhotoSelector.openPhotoSelector(activity, false, 1.0f, 4, object : PhotoSelector.OnPhotosSelectedListener {
                override fun onPhotosSelected(list: List<PhotoInfo>?) {
                    MethodTracer.traceEnter(24632);
                    // A null or empty selection submits nothing.
                    if (list == null || list.isEmpty()) {
                        MethodTracer.traceExit(24632);
                        return;
                    }
                    // Only the path of each selected photo is forwarded, in selection order.
                    GroupChatActivity.submitImagesFrom(activity, list.map { element -> element.path })
                    MethodTracer.traceExit(24632);
                }
            })
            MethodTracer.traceExit(23511);
        }
        ViewJobs.bindHost(job, v);
        MethodTracer.traceExit(8952);
    }
}
