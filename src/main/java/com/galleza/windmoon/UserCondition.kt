/*
 * Adds a filter to an ObjectBox QueryBuilder. It keeps entities whose unique equals a given
 * non-blank id, or otherwise those whose uid equals the constructor's uid.
 */
package com.galleza.windmoon

import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryFilter

/**
 * Filters entities by unique id when one is given, otherwise by uid.
 */
open class UserCondition<T : UserEntity>(
    private val uid: Int = 0,
    private val uniqueId: String = ""
) : com.galleza.windmoon.QueryFilter<T> {

    fun getUid(): Int = uid

    /**
     * The uniqueId tested here is the method's argument, not the constructor field. With uid 0 and
     * a blank argument, no filter is added.
     */
    override fun apply(builder: QueryBuilder<T>, uniqueId: String) {
        if (uid <= 0 && uniqueId.isBlank()) return
        if (!uniqueId.isBlank()) {
            builder.filter(UniqueIdFilter<T>(uniqueId))
        } else if (uid > 0) {
            builder.filter(object : QueryFilter<T> {
                override fun keep(begin: T): Boolean = begin.uid == uid
            })
        }
    }

    private class UniqueIdFilter<T : UserEntity>(
            private val uniqueId: String
    ) : QueryFilter<T> {
        override fun keep(begin: T): Boolean = begin.unique == uniqueId
    }
}
