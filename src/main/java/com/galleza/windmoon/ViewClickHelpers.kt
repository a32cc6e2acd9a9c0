/*
 * Forwards a view or a job to extension functions under several names: click setup on a view,
 * tying a job to a lifecycle owner or to a view, and a view's coroutine scope. Only the two click
 * functions are @JvmStatic; Java reaches the rest through INSTANCE.
 */
package com.galleza.windmoon

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.galleza.soulmatch.util.OwnerLifecycleJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Java-callable view click helpers (the same as [ClickGuard]): K0 prepares a view for clicks. */
object ViewClickHelpers {
    @JvmStatic fun K0(view: View) = view.installAccessibilityClick()
    @JvmStatic fun installAccessibilityClick(view: View) = view.installAccessibilityClick()
    fun XI(job: Job, owner: LifecycleOwner): OwnerLifecycleJob = job.attachLifecycle(owner)
    /**
     * Four names for one call, each returning the NodeHost from attachNodeHost.
     */
    fun `K0$XI`(job: Job, view: View): NodeHost = job.attachNodeHost(view)
    fun attachNodeHost(job: Job, view: View): NodeHost = job.attachNodeHost(view)
    fun attachTo(job: Job, view: View): NodeHost = job.attachNodeHost(view)
    fun bindJob(job: Job, view: View): NodeHost = job.attachNodeHost(view)
    fun viewScope(view: View): CoroutineScope = view.lifecycleScope()
}
