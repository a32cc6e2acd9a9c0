/*
 * Converts a stored family entity into a SimpleFamily and builds the owner SimpleUser from the
 * entity's owner fields; the eighth argument is always 0 and is not read from the entity.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.discover.SimpleUser
import com.galleza.soulmatch.family.http.SimpleFamily
import com.galleza.soulmatch.repository.entity.FamilyModelEntity

fun FamilyModelEntity.toSimpleFamily() = SimpleFamily(
    this.fid,
    this.oUid,
    this.name,
    this.portrait,
    this.description,
    this.status,
    this.mCount,
    0,
    this.vDay,
    this.vWeek,
    this.vTotal,
    SimpleUser(
        this.oUid,
        this.oName,
        this.oPortrait,
        this.oGender,
        this.oBirth
    )
)
