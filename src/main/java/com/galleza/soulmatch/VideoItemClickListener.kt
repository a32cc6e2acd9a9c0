/*
 * Toggles selection of a video item on tap. Past the ClickThrottle check, a main-thread coroutine
 * first rejects videos that the dialog's isDurationValid refuses. It then refuses a second video
 * while one is already selected, and otherwise flips the holder's selection.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.util.VideoMediaBean
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.JobViewBinder
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class VideoItemClickListener(private val holder: MediaPickDialog.VideoItemHolder) :
    View.OnClickListener {
    override fun onClick(v: View) {
        MethodTracer.enter(18364)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTracer.exit(18364)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(10187)
            // The holder's bean must be a VideoMediaBean; any other type throws ClassCastException
            // here.
            val videoMediaBean = holder.getMediaBean() as VideoMediaBean
            if (!holder.dialog.isDurationValid(videoMediaBean)) {
                // The toast quotes durationRange.first and durationRange.last as the lower and
                // upper bounds in seconds.
                ToastHelper.show("视频时长不能小于${holder.dialog.durationRange.first}s或大于${holder.dialog.durationRange.last}s")
                // Each early return closes the coroutine's trace before leaving, so enter and exit
                // stay paired.
                MethodTracer.exit(10187)
                return@launch
            }
            // At most one video: with one already selected, an unselected item only gets a toast,
            // while the selected item can still be toggled off.
            if (holder.dialog.pick.getSelectedVideos().size >= 1 && !holder.select.isSelected) {
                ToastHelper.show("最多只能选择一个视频")
                MethodTracer.exit(10187)
                return@launch
            }
            holder.setSelected(!holder.select.isSelected)
            MethodTracer.exit(10187)
        }
        JobViewBinder.bind(job, v)
        MethodTracer.exit(18364)
    }
}
