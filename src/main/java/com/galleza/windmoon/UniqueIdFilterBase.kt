/*
 * Query modifier that narrows an ObjectBox query to entities whose unique field equals the given
 * id. It tests each candidate in memory through a QueryFilter.
 */
package com.galleza.windmoon

import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryFilter

abstract class UniqueIdFilterBase<T : UniqueEntity> : ElementBuilder<EntityCacheAdapter<T>, EntitySubject<T>>(), QueryModifier<T> {

    class UniqueIdFilter<T : UniqueEntity>(private val uniqueId: String) : QueryFilter<T> {
        override fun keep(entity: T): Boolean {
            CallTrace.enter(53748)
            val kept = matchesUniqueId(entity)
            CallTrace.exit(53748)
            return kept
        }

        fun matchesUniqueId(entity: T): Boolean {
            CallTrace.enter(53750)
            val areEqual = entity.unique == uniqueId
            CallTrace.exit(53750)
            return areEqual
        }
    }

    override fun apply(builder: QueryBuilder<T>, uniqueId: String) {
        // A blank id adds no filter, so the query returns every entity; "abc" keeps only entities
        // with unique equal to "abc".
        if (uniqueId.isBlank()) {
            return
        }
        builder.filter(UniqueIdFilter(uniqueId))
    }
}
