package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.bean.TimelineFamilyBean
import com.galleza.soulmatch.family.details.FamilyDetailActivity
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FamilyClickListener(
    private val familyId: Int
) : View.OnClickListener {
    constructor(bean: TimelineFamilyBean) : this(bean.id)

    override fun onClick(view: View) {
        MethodTracer.enter(2735)
        // A throttled click returns before launching, closing the trace with exit(2735) first.
        if (view.shouldThrottle()) {
            MethodTracer.exit(2735)
            return
        }
        // The lookup for familyId runs on Main with its job bound to the view; the view's context
        // is read when the coroutine runs, not at the moment of the click.
        var job =
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(22456)
                FamilyDetailActivity.observeFamilyMember(view.context, familyId)
                MethodTracer.exit(22456)
            }
        ViewClickHelpers.`K0$XI`(job, view)
        MethodTracer.exit(2735)
    }
}
