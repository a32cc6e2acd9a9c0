package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.FamilyRelationEntity

class FamilyRelationSource(val parent: DatabaseHolder) : EntityCacheSource(FamilyRelationRepository()) {

    class FamilyRelationRepository: EntityRepository<FamilyRelationEntity>()

    /**
     * Lazy, so the ObjectBox box is fetched only on the first lookup or removal.
     */
    private val query by lazy {
        EntityBoxStore<FamilyRelationEntity>(
            parent.objectbox.boxFor(FamilyRelationEntity::class.java),
            FamilyRelationEntity::class.java,
            repository
        )
    }

    override fun get(guardianId: Int, uniqueId: String): BaseEntity? {
        return findEntity(guardianId, uniqueId)
    }

    fun findEntity(guardianId: Int, uniqueId: String): FamilyRelationEntity? {
        // Only the first match is returned; null when nothing matches.
        return query.select(EntityQueryKey(guardianId, uniqueId)).findAll(uniqueId).firstOrNull()
    }

    override fun remove(guardianId: Int, uniqueId: String) {
        query.remove(EntityRemoveKey(guardianId, uniqueId))
    }
}
