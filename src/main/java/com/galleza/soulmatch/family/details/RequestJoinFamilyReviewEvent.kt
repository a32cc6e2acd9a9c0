package com.galleza.soulmatch.family.details

import com.galleza.windmoon.FamilyJoinDialog
import kotlinx.coroutines.CoroutineScope

/**
 * Asks the family of [activity] to take the user in: the join request dialog; once the request is
 * sent the family is loaded again, so the page shows the new state.
 */
class RequestJoinFamilyReviewEvent(private val scope: CoroutineScope, private val activity: FamilyDetailActivity) {

    fun run(caller: CoroutineScope) {
        FamilyJoinDialog.showJoinDialog(activity, activity.getFamilyId()) { sent ->
            if (sent) activity.refreshFamily()
        }
    }
}
