/*
 * ObjectBox query filter that keeps only AppConfigEntity objects whose unique value equals the
 * given string.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.AppConfigEntity

import io.objectbox.query.QueryFilter

class UniqueQueryFilter<T>(private val unique: String?) : QueryFilter<T> {

    override fun keep(entity: T): Boolean = matchesUnique(entity as AppConfigEntity)

    fun matchesUnique(entity: AppConfigEntity): Boolean {
        // Kotlin == is null-aware, so a null filter value keeps only entities whose unique is also
        // null.
        return entity.unique == unique
    }
}
