package com.galleza.windmoon

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/* Touch helpers of the notification page, under the names the page uses. */

/** Prepares [view] for clicks (see [installAccessibilityClick]). */
fun expandTouchToRect(view: View) = view.installAccessibilityClick()

/** Lets taps up to the given distances around this view (in px) reach it, through its parent. */
fun View.expandTouchArea(left: Int, top: Int, right: Int, bottom: Int) {
    val parent = parent as? View ?: return
    parent.post {
        val area = Rect()
        getHitRect(area)
        area.set(area.left - left, area.top - top, area.right + right, area.bottom + bottom)
        parent.touchDelegate = TouchDelegate(area, this)
    }
}
