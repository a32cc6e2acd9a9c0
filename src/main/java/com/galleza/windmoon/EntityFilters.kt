/*
 * Filters that rebuild an EntityCacheAdapter over the same model; CacheEntityFilter also removes
 * one entity and publishes it through the notifier when the removal succeeds.
 */
package com.galleza.windmoon

open class CacheUniqueIdFilter<T : CacheEntity>(private val uniqueId: String = "") : UniqueIdFilterBase<T>() {

    override fun build(state: EntityCacheAdapter<T>, notifier: EntityNotifier<T>): EntityCacheAdapter<T> {
        return EntityCacheAdapter<T>(state.model, this)
    }
}

open class CacheEntityFilter<T : CacheEntity>(private val entity: T) : UniqueIdFilterBase<T>() {

    override fun build(state: EntityCacheAdapter<T>, notifier: EntityNotifier<T>): EntityCacheAdapter<T> {
        val typed = EntityCacheAdapter<T>(state.model, this)
        //消息筛选
        if (typed.removeEntity(entity)) {
            //notify
            notifier.publish(entity)
            return typed
        }
        // When the entity was not removed, the incoming state is returned unchanged and nothing is
        // published.
        return state
    }
}
