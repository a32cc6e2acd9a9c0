/*
 * Shows the share dialog for the family id the activity reports.
 */
package com.galleza.soulmatch.family.details

import com.galleza.windmoon.MethodTracer

internal fun openShareDialog(activity: FamilyDetailActivity) {
    MethodTracer.enter(4389)
    ShareFamilyDialog(activity, activity.getFamilyId()).show()
    MethodTracer.exit(4389)
}
