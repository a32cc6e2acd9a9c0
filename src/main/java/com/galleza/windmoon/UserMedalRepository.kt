package com.galleza.windmoon

/** The honors request of UserHonorsApi.kt under the name the voice card link calls it by. */
object UserMedalRepository {
    fun fetchUserHonors(userIdList: List<Int>, showAudit: Boolean) =
        com.galleza.windmoon.fetchUserHonors(userIdList.toMutableList(), showAudit)
}
