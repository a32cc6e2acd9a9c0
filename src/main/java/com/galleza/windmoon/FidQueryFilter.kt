/*
 * Narrows ObjectBox queries either to the entity with a given unique id or to all entities of a
 * family id; the nested QueryFilter performs the unique id match.
 */
package com.galleza.windmoon

import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryFilter

class FidQueryFilter<T: FidEntity>(private val fid: Int = 0, private val uniqueId: String = ""): CacheUniqueIdFilter<T> (uniqueId) {

    class UniqueIdFilter<T: UniqueEntity>(private val uniqueId: String) : QueryFilter<T> {

        override fun keep(t: T): Boolean = t.unique.equals(uniqueId)

    }

    fun getFid() = fid

    override fun apply(builder: QueryBuilder<T>, uniqueId: String) {
        // The fid and uniqueId checked here are this filter's fid and the passed uniqueId
        // parameter. When fid is not positive and that uniqueId is blank, the builder is left
        // without a filter.
        if (fid > 0 || uniqueId.isNotBlank()) {
            // A non-blank unique id takes precedence over the family id
            when {
                uniqueId.isNotBlank() -> {
                    builder.filter(UniqueIdFilter(uniqueId))
                }
                fid > 0 -> {
                    builder.filter { t -> t.fid == fid }
                }
            }
        }
    }
}
