package com.galleza.windmoon

import com.galleza.soulmatch.discover.SimpleUser
import com.galleza.soulmatch.family.http.SimpleFamily
import com.galleza.soulmatch.repository.entity.FamilyModelEntity

fun FamilyModelEntity.toSimpleFamily() = SimpleFamily(
    this.groupId,
    this.adminUid,
    this.name,
    this.desc,
    this.icon,
    this.memberNum,
    this.level,
    0,
    this.maxMembers,
    this.isFull,
    this.status,
    SimpleUser(
        this.adminUid,
        this.opponentName,
        this.desc,
        this.opponentGender,
        this.opponentBirth
    )
)
