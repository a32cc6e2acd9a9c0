/*
 * Adds at most one in-memory filter to a friend recommendation item query. A non-blank unique id
 * takes precedence over the current user id. A user id of 0 or below is used only when the unique
 * id is blank, and in that case no filter is added at all.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.FriendRecommendItemEntity
import io.objectbox.Box
import io.objectbox.query.QueryBuilder

class FriendItemQuerySupplier(
    box: Box<FriendRecommendItemEntity>,
    cls: Class<FriendRecommendItemEntity>
) : BoxCache<FriendRecommendItemEntity>(box, cls) {
    override fun apply(builder: QueryBuilder<FriendRecommendItemEntity>, uniqueId: String) {
        MethodTrace.enter(9749)
        val currentUserId = PushTaskIdHelper.RecommendFriendHelper.getCurrentUserId()
        if ((currentUserId <= 0) && uniqueId.isBlank()) {
            MethodTrace.exit(9749)
            return
        }
        if (!uniqueId.isBlank()) {
            builder.filter(FriendItemUniqueIdFilter(uniqueId))
        } else if (currentUserId > 0) {
            builder.filter(FriendItemUserIdFilter(currentUserId))
        }
        MethodTrace.exit(9749)
    }
}
