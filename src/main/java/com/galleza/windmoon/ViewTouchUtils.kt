package com.galleza.windmoon

import android.view.View
import kotlinx.coroutines.Job

/** Click helpers under the names the red packet dialogs use. */
object ViewTouchUtils {
    fun installTouch(view: View) = view.installAccessibilityClick()

    fun attachTo(job: Job, view: View): NodeHost = job.attachNodeHost(view)
}
