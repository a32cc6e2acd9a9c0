package com.galleza.windmoon

import android.view.View
import kotlinx.coroutines.Job

/** Java-callable: prepares a view for clicks and ties a click's job to its view. */
object AccessibilityHelper {
    @JvmStatic fun installAccessibilityClick(view: View) = view.installAccessibilityClick()
    fun attachNodeHost(job: Job, view: View): NodeHost = job.attachNodeHost(view)
}
