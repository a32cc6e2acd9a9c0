/*
 * ObjectBox query filter that keeps only friend recommendation item rows whose uid equals the user
 * id given at construction. keep delegates to the equality test in matches.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.FriendRecommendItemEntity
import io.objectbox.query.QueryFilter

class FriendItemUserIdFilter(private val userId:Int):QueryFilter<FriendRecommendItemEntity>{
    override fun keep(entity: FriendRecommendItemEntity): Boolean {
        MethodTrace.enter(9804)
        val matches = matches(entity)
        MethodTrace.exit(9804)
        return matches
    }
    fun matches(item: FriendRecommendItemEntity):Boolean{
        MethodTrace.enter(9805)
        val handleMessage = item.uid == userId
        MethodTrace.exit(9805)
        return handleMessage
    }
}
