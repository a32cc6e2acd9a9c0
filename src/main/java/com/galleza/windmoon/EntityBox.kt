package com.galleza.windmoon

import io.objectbox.Box

/**
 * A box as the family caches reach it: a query or removal is a filter ([UniqueIdFilterBase]) built
 * over the box's rows ([EntityCacheAdapter]), publishing what it removes to [notifier].
 */
class EntityBox<T : UniqueEntity>(box: Box<T>, clazz: Class<T>, private val notifier: EntitySubject<T>) {
    private val rows = BoxCache(box, clazz)

    fun query(filter: UniqueIdFilterBase<T>) = filter.build(EntityCacheAdapter(rows, filter), notifier)

    fun remove(filter: UniqueIdFilterBase<T>) {
        query(filter)
    }
}
