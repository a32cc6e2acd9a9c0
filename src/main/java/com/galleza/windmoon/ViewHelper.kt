package com.galleza.windmoon

import android.content.Context
import android.view.View
import androidx.core.view.ViewCompat
import kotlinx.coroutines.Job

/** View helpers under the name other callers use (click preparation, jobs, elevation). */
object ViewHelper {
    @JvmStatic fun installAccessibilityClick(view: View) = view.installAccessibilityClick()
    fun scheduleAccessibilityClick(view: View) = view.installAccessibilityClick()
    fun setupClickable(view: View) = view.installAccessibilityClick()
    fun attachNodeHost(job: Job, view: View): NodeHost = job.attachNodeHost(view)
    fun bindJob(job: Job, view: View): NodeHost = job.attachNodeHost(view)

    /** A view that is still attached to a window. */
    fun isValid(view: View): Boolean = view.isAttachedToWindow
    fun getScreenHeight(context: Context): Int = ScreenUtils.getScreenHeight(context)
    @JvmStatic fun getElevation(view: View): Float = ViewCompat.getElevation(view)
    @JvmStatic fun setElevation(view: View, elevation: Float) = ViewCompat.setElevation(view, elevation)
    @JvmStatic fun getTransitionName(view: View): String? = ViewCompat.getTransitionName(view)
}
