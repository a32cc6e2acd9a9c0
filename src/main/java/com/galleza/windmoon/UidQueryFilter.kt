/*
 * ObjectBox query filter that keeps only AppConfigEntity objects whose uid equals the given uid.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.AppConfigEntity

import io.objectbox.query.QueryFilter

class UidQueryFilter<T>(private val uid: Int) : QueryFilter<T> {

    /**
     * Every entity passed in must be an AppConfigEntity, because it is cast before matching.
     */
    override fun keep(entity: T): Boolean = matchesUid(entity as AppConfigEntity)

    fun matchesUid(entity: AppConfigEntity): Boolean {
        return entity.uid == uid
    }
}
