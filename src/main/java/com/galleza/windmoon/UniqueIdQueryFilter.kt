/*
 * An ObjectBox query filter that keeps only entities whose unique field equals the given id by
 * Kotlin structural equality, so case and whitespace must match exactly.
 */
package com.galleza.windmoon

import io.objectbox.query.QueryFilter

class UniqueIdQueryFilter<T : UniqueEntity>(
        private val uniqueId: String
) : QueryFilter<T> {
    override fun keep(entity: T): Boolean {
        MethodTrace.enter(21136)
        val matches = matchesUniqueId(entity)
        MethodTrace.exit(21136)
        return matches
    }

    fun matchesUniqueId(entity: T): Boolean {
        MethodTrace.enter(21139)
        val equals = entity.unique == uniqueId
        MethodTrace.exit(21139)
        return equals
    }
}
