package com.galleza.windmoon

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galleza.soulmatch.R

/** Where the moments preview leads: swiping past its last page opens the user's full moments list. */
object TimelinePreviewDirections {
    fun actionMore(): NavDirections = ActionOnlyNavDirections(R.id.action_timelinePreviewFragment_to_userTimelineFragment)
}
