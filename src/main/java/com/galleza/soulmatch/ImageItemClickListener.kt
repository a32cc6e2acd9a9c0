/*
 * Toggles an image item's selection on click, after the click throttle and on the main thread.
 * Once the dialog's pick already holds limit images, it refuses to select another image and posts
 * a toast naming the limit instead.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.LogMessage
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.Toasts
import com.galleza.windmoon.ViewJobs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ImageItemClickListener(private val holder: MediaPickDialog.ImageItemHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(8306)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTrace.exit(8306)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(9988)
            // Logs the adapter position and the state before the toggle, ahead of the limit check.
            AppLog.info(LogMessage.create("select click.${holder.adapterPosition}, ${holder.select.isSelected}"))
            //限制最多选择数量
            if (holder.dialog.pick.getSelectedImages().size >= holder.dialog.limit && !holder.select.isSelected) {
                // Example: with limit 9 and 9 images selected, tapping an unselected item stops
                // here, while tapping a selected one skips this branch and deselects it.
                Toasts.postToast("最多选择${holder.dialog.limit}张图片")
                MethodTrace.exit(9988)
                return@launch
            }
            // The toggle reads the view's selected state.
            holder.setSelected(!holder.select.isSelected)
            MethodTrace.exit(9988)
        }
        ViewJobs.spawn(job, v)
        MethodTrace.exit(8306)
    }
}
