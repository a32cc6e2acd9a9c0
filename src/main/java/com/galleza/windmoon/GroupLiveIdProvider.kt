package com.galleza.windmoon

/** A screen of one chat group that tells the group's live id. */
interface GroupLiveIdProvider {
    fun getGroupLiveId(): Int
}
