package com.galleza.windmoon

import io.objectbox.annotation.BaseEntity

/** Base of the family rows: a [FidEntity] whose owner is the family (entityId, getOwnerId()). */
@BaseEntity
abstract class EntityBase : FidEntity() {
    val entityId: Int
        get() = fid

    fun getOwnerId(): Int = fid
}
