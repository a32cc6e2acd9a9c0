/*
 * Posts a UserHonorsParam with the given user IDs and audit choice through HttpWorkerWrapper, and
 * returns an Observable of the parsed UserMedalList response.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.UserHonorsParam
import com.galleza.soulmatch.UserMedalList
import rx.Observable

fun fetchUserHonors(userIdList: MutableList<Int>, showAudit: Boolean): Observable<ResponseHolder<UserMedalList>> {
    VivaTracer.enter(22793)
    sLogger.log(LogFormatter.format("getUserHonors includeAudit: $showAudit, userId: $userIdList"))
    val userHonors = UserHonorsParam().also {
        it.uids = userIdList
        // The server field takes 1 to include audit cards and 0 to exclude them.
        it.card_include_audit = if (showAudit) 1 else 0
    }
    // last argument: no cache
    val result = HttpWorkerWrapper.post(userHonors, ResponseHolder(UserMedalList::class.java), null, 0)
    VivaTracer.exit(22793)
    return result
}
