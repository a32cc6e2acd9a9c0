/*
 * Finds and removes family relation entities by guardian id and unique id through an EntityBox
 * built over the parent's ObjectBox store. The box shares the repository's notifier, and get is a
 * pass-through to findEntity.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.FamilyRelationEntity

class FamilyRelationSource(val parent: DatabaseHolder) : EntityRepository<FamilyRelationEntity>(FamilyRelationRepository()) {

    class FamilyRelationRepository: EntitySubject<FamilyRelationEntity>()

    /**
     * Built on first use, so the parent's objectbox is only touched when a lookup or removal
     * happens.
     */
    private val query by lazy {
        EntityBox<FamilyRelationEntity>(
            parent.objectbox.boxFor(FamilyRelationEntity::class.java),
            FamilyRelationEntity::class.java,
            notifier
        )
    }

    override fun get(guardianId: Int, uniqueId: String): FamilyRelationEntity? {
        return findEntity(guardianId, uniqueId)
    }

    fun findEntity(guardianId: Int, uniqueId: String): FamilyRelationEntity? {
        // The filter is narrowed by unique id again, and the first match is returned, or null if
        // nothing matches.
        return query.query(FidQueryFilter(guardianId, uniqueId)).findByUniqueId(uniqueId).firstOrNull()
    }

    override fun remove(guardianId: Int, uniqueId: String) {
        query.remove(FidFilter(guardianId, uniqueId))
    }
}
