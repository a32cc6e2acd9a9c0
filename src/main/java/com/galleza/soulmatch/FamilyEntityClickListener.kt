/*
 * Opens the detail screen of a family when its view is clicked, passing the view's context and the
 * family's fid. Clicks that ClickThrottle rejects stop early; otherwise the screen is started from
 * a coroutine on the main dispatcher whose job is bound to the clicked view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.family.details.FamilyDetailActivity
import com.galleza.soulmatch.repository.entity.FamilyModelEntity
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.JobBinder
import com.galleza.windmoon.MethodTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FamilyEntityClickListener(private val family: FamilyModelEntity) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(8391)
        // The early return calls MethodTrace.exit itself, because the exit at the end of the
        // method would be skipped.
        if (ClickThrottle.shouldThrottle(view)) {
            MethodTrace.exit(8391)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(18609)
            // The view's context is read when the coroutine runs, not at the moment the click
            // arrives.
            FamilyDetailActivity.start(view.context, family.fid)
            MethodTrace.exit(18609)
        }
        JobBinder.bindToView(job, view)
        MethodTrace.exit(8391)
    }
}
