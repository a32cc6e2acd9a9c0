package com.galleza.soulmatch

import android.content.Context

/** Opens the family's group chat when the link check allows it (see launchIfAllowed). */
fun FamilyGroupChatActivity.Companion.start(context: Context, familyId: Int) =
    launchIfAllowed(context, familyId)
