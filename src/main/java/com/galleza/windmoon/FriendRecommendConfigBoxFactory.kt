/*
 * Creates the BoxCache behind FriendRecommendConfigStore from the ObjectBox box for
 * FriendRecommendConfigEntity and the store's notifier. Because it is a function object, it serves
 * as the store's lazy initializer.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.FriendRecommendConfigEntity

class FriendRecommendConfigBoxFactory(private val store: FriendRecommendConfigStore) : () -> BoxCache<FriendRecommendConfigEntity> {
    override fun invoke(): BoxCache<FriendRecommendConfigEntity> = MethodTracer.begin(21625).run {
        val result = create()
        MethodTracer.end(21625)
        result
    }

    /**
     * Reads store.parent, so it fails if the store's lateinit parent has not been set yet.
     */
    fun create(): BoxCache<FriendRecommendConfigEntity> = MethodTracer.begin(21629).run {
        val result = BoxCache(
            store.parent.objectbox.boxFor(
                FriendRecommendConfigEntity::class.java
            ),
            FriendRecommendConfigEntity::class.java,
            store.notifier
        )
        MethodTracer.end(21629)
        result
    }
}
