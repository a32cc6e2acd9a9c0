/*
 * ObjectBox query filter that keeps only friend recommendation item rows whose unique value equals
 * the id given at construction. keep delegates to the equality test in matches.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.FriendRecommendItemEntity
import io.objectbox.query.QueryFilter

class FriendItemUniqueIdFilter(private val uniqueId:String):QueryFilter<FriendRecommendItemEntity>{
    override fun keep(entity: FriendRecommendItemEntity): Boolean {
        MethodTrace.enter(9807)
        val matches = matches(entity)
        MethodTrace.exit(9807)
        return matches
    }
    fun matches(item: FriendRecommendItemEntity):Boolean{
        MethodTrace.enter(9808)
        val handleMessage = item.unique == uniqueId
        MethodTrace.exit(9808)
        return handleMessage
    }
}
