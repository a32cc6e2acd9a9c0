/*
 * Narrows an ObjectBox query to one entity, matched by unique id when an id is given and otherwise
 * by fid. A blank id with a non-positive fid means no narrowing at all.
 */
package com.galleza.windmoon

import io.objectbox.query.QueryBuilder

class FidFilter<T : FidEntity>(val fid: Int = 0, uniqueId: String = "", notify: Boolean = true) : UniqueIdFilter<T>(uniqueId, notify) {

    init {
        MethodTrace.enter(21120)
        MethodTrace.exit(21120)
    }

    override fun build(state: EntityCacheAdapter<T>, notifier: EntitySubject<T>): EntityCacheAdapter<T> {
        MethodTrace.enter(21111)
        // Returns the incoming state untouched before reaching the parent builder; with the
        // defaults, fid 0 and an empty id, nothing is filtered.
        if (uniqueId.isBlank() && fid <= 0) {
            MethodTrace.exit(21111)
            return state
        }
        val query = super.build(state, notifier)
        MethodTrace.exit(21111)
        return query
    }

    override fun apply(builder: QueryBuilder<T>, uniqueId: String) {
        MethodTrace.enter(21118)
        if (fid <= 0 && uniqueId.isBlank()) {
            MethodTrace.exit(21118)
            return
        }
        // The id wins over fid: fid 7 with id "a" checks only the id, while fid 7 with a blank id
        // keeps entities whose fid is 7.
        if (uniqueId.isNotBlank()) {
            builder.filter(UniqueIdQueryFilter(uniqueId))
        } else if (fid > 0) {
            builder.filter { entity ->
                MethodTrace.enter(21132)
                MethodTrace.enter(21133)
                val matches = entity.fid == fid
                MethodTrace.exit(21133)
                MethodTrace.exit(21132)
                matches
            }
        }
        MethodTrace.exit(21118)
    }
}
