/*
 * ObjectBox query filter that keeps only friend recommendation config rows whose unique value
 * equals the id given at construction. keep delegates to matches, which compares with Kotlin's
 * null-safe ==.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.FriendRecommendConfigEntity
import io.objectbox.query.QueryFilter

class FriendConfigUniqueIdFilter(private val uniqueId:String):QueryFilter<FriendRecommendConfigEntity>{
    override fun keep(entity: FriendRecommendConfigEntity): Boolean {
        MethodTrace.enter(9744)
        val matches = matches(entity)
        MethodTrace.exit(9744)
        return matches
    }
    fun matches(item:FriendRecommendConfigEntity):Boolean{
        MethodTrace.enter(9746)
        val handleMessage = item.unique == uniqueId
        MethodTrace.exit(9746)
        return handleMessage
    }
}
