/*
 * Asks the service to refresh a family's members by the entity's id and returns whatever that call
 * yields, typed as Any?.
 */
package com.galleza.soulmatch.family.details

import com.galleza.soulmatch.repository.entity.FamilyModelEntity
import com.galleza.windmoon.FamilyService
import com.galleza.windmoon.MethodTracer

internal suspend fun FamilyService.refreshFamilyOnChange(family: FamilyModelEntity): Any? {
    MethodTracer.enter(4262)
    val result = refreshFamilyMember(family.familyId())
    MethodTracer.exit(4262)
    return result
}
