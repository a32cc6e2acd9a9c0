/*
 * Adds at most one in-memory filter to a friend recommendation config query. A non-blank unique id
 * takes precedence and selects rows by their unique value. Otherwise a positive current user id
 * selects rows by uid. With a blank id and a user id of 0 or below, no filter is added and the
 * query stays unrestricted.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.FriendRecommendConfigEntity
import io.objectbox.Box
import io.objectbox.query.QueryBuilder

class FriendConfigQuerySupplier(
    box: Box<FriendRecommendConfigEntity>,
    cls: Class<FriendRecommendConfigEntity>
) : BoxCache<FriendRecommendConfigEntity>(box, cls) {
    override fun apply(builder: QueryBuilder<FriendRecommendConfigEntity>, uniqueId: String) {
        MethodTrace.enter(9776)
        val currentUserId = PushTaskIdHelper.RecommendFriendHelper.getCurrentUserId()
        if ((currentUserId <= 0) && uniqueId.isBlank()) {
            MethodTrace.exit(9776)
            return
        }
        if (!uniqueId.isBlank()) {
            builder.filter(FriendConfigUniqueIdFilter(uniqueId))
        } else if (currentUserId > 0) {
            builder.filter(FriendConfigPeerIdFilter(currentUserId))
        }
        MethodTrace.exit(9776)
    }
}
