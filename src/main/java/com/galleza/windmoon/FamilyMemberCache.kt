/*
 * Reads and removes ObjectBox-stored family member entities through the EntityRepository
 * interface. The box is created lazily from the parent's ObjectBox on first use and is given the
 * inherited notifier. get delegates to queryMember, which queries with a filter built from the id
 * and unique id, narrows by unique id, and returns the first result or null.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.FamilyMemberEntity
import io.objectbox.Box

internal class FamilyMemberCache(private val parent: ObjectBoxHolder) :
    EntityRepository<FamilyMemberEntity>(FamilyMemberStore()) {

    private val memberBox: EntityBox<FamilyMemberEntity> by lazy {
        val box: Box<FamilyMemberEntity> = parent.objectbox.boxFor(FamilyMemberEntity::class.java)
        EntityBox(box, FamilyMemberEntity::class.java, notifier)
    }

    fun queryMember(id: Int, uniqueId: String): FamilyMemberEntity? {
        return memberBox.query(FidQueryFilter(id, uniqueId))
            .findByUniqueId(uniqueId).firstOrNull()
    }

    override fun get(id: Int, uniqueId: String): FamilyMemberEntity? {
        return queryMember(id, uniqueId)
    }

    override fun remove(id: Int, uniqueId: String) {
        memberBox.remove(FidFilter(id, uniqueId))
    }

    class FamilyMemberStore : EntitySubject<FamilyMemberEntity>()
}
