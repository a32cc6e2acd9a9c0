/*
 * Wraps a BoxCache for one entity type and brackets each call with CallTrace enter and exit
 * markers. For lookups by unique id, this adapter is handed to the cache as the query modifier, so
 * the supplied filter action shapes the query.
 */
package com.galleza.windmoon

import io.objectbox.query.QueryBuilder

class EntityCacheAdapter<T : UniqueEntity>(
        val model: BoxCache<T>,
        private val action: UniqueIdFilterBase<T>
) : VersionedEntry(), QueryModifier<T> {
    init {
        CallTrace.enter(53237)
        CallTrace.exit(53237)
    }

    fun removeById(id: Long): Boolean {
        CallTrace.enter(53231)
        val removed = model.delete(id)
        CallTrace.exit(53231)
        return removed
    }

    fun removeEntity(entity: T): Boolean {
        CallTrace.enter(53232)
        val removed = model.save(entity)
        CallTrace.exit(53232)
        return removed
    }

    fun removeEntities(entityList: List<T>): Pair<Boolean, Int> {
        CallTrace.enter(53233)
        val pair = model.save(entityList)
        CallTrace.exit(53233)
        return pair
    }

    fun findByUniqueId(uniqueId: String = ""): List<T> {
        CallTrace.enter(53234)
        // execute receives this adapter, and its apply forwards to action; with a
        // UniqueIdFilterBase action, a blank uniqueId leaves the query unfiltered.
        val list = model.execute(this).query(uniqueId)
        CallTrace.exit(53234)
        return list
    }

    override fun apply(builder: QueryBuilder<T>, uniqueId: String) {
        CallTrace.enter(53236)
        action.apply(builder, uniqueId)
        CallTrace.exit(53236)
    }
}
