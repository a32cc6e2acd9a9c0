/*
 * Opens the family detail screen for this listener's family when a view is clicked. The call runs
 * in a main-dispatcher coroutine bound to the clicked view, unless the view's throttle check
 * rejects the click.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.family.details.FamilyDetailActivity
import com.galleza.soulmatch.repository.entity.FamilyModelEntity
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OpenFamilyDetailClickListener(private val entity: FamilyModelEntity) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(8859)
        if (v.shouldThrottle()) {
            // Closes the trace before the early return, so every enter has a matching exit.
            MethodTrace.exit(8859)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(4619)
            // The family id is read when the coroutine runs, not when the click arrives.
            FamilyDetailActivity.observeFamilyMember(v.context, entity.familyId())
            MethodTrace.exit(4619)
        }
        job.bindTo(v)
        MethodTrace.exit(8859)
    }
}
