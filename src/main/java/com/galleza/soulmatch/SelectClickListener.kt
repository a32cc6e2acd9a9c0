/*
 * Toggles selection of an image item when its select control is tapped. After the ClickThrottle
 * check, a main-thread coroutine compares the selected-image count with dialog.limit. It either
 * shows a toast naming the limit or flips the holder's selected state.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.JobViewBinder
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SelectClickListener(private val holder: MediaPickDialog.ImageItemHolder) :
    View.OnClickListener {
    override fun onClick(v: View) {
        MethodTracer.enter(19432)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTracer.exit(19432)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(24108)
            // These are read inside the coroutine, so they reflect the holder at dispatch time
            // rather than at tap time.
            val position = holder.adapterPosition
            val selected = holder.select.isSelected
            AppLog.info(LogFormatter.format("select click.$position, $selected"))
            // Only new selections are blocked at the limit, so deselecting still works: with limit
            // 9 and 9 selected, tapping an unselected item shows the toast and tapping a selected
            // one unselects it.
            if (holder.dialog.pick.getSelectedImages()
                .size >= holder.dialog.limit && !holder.select.isSelected
            ) {
                ToastHelper.show("最多选择${holder.dialog.limit}张图片")
            } else {
                holder.setSelected(!holder.select.isSelected)
            }
            MethodTracer.exit(24108)
        }
        JobViewBinder.bind(job, v)
        MethodTracer.exit(19432)
    }
}
