/*
 * ObjectBox query filter that keeps only friend recommendation config rows whose uid equals the
 * peer id fixed at construction. keep delegates to matches, which is a plain equality test.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.FriendRecommendConfigEntity
import io.objectbox.query.QueryFilter

class FriendConfigPeerIdFilter(private val peerId:Int):QueryFilter<FriendRecommendConfigEntity>{
    override fun keep(entity: FriendRecommendConfigEntity): Boolean {
        MethodTrace.enter(9799)
        val matches = matches(entity)
        MethodTrace.exit(9799)
        return matches
    }
    fun matches(item: FriendRecommendConfigEntity):Boolean{
        MethodTrace.enter(9800)
        val handleMessage = item.uid == peerId
        MethodTrace.exit(9800)
        return handleMessage
    }
}
