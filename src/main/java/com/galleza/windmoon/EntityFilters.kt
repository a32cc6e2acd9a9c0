package com.galleza.windmoon

open class CacheUniqueIdFilter<T : CacheEntity>(private val uniqueId: String = "") : UniqueIdFilterBase<EntityCacheAdapter<T>, EntityNotifier<T>>() {

    override fun reduce(state: EntityCacheAdapter<T>, notifier: EntityNotifier<T>): EntityCacheAdapter<T> {
        // Rebinds the current entries to this filter and publishes nothing.
        return EntityCacheAdapter<T>(state.entries, this)
    }
}

open class CacheEntityFilter<T : CacheEntity>(private val entity: T) : UniqueIdFilterBase<EntityCacheAdapter<T>, EntityNotifier<T>>() {

    override fun reduce(state: EntityCacheAdapter<T>, notifier: EntityNotifier<T>): EntityCacheAdapter<T> {
        val typed = EntityCacheAdapter<T>(state.entries, this)
        //消息筛选
        if (typed.accept(entity)) {
            //notify
            notifier.publish(entity)
            return typed
        }
        return state
    }
}
