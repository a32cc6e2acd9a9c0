package com.cynorex.message.entity

import io.objectbox.annotation.Id

/** Common part of the message store's rows: the row id, which ObjectBox assigns on first put. */
@io.objectbox.annotation.BaseEntity
abstract class BaseEntity {
    @Id
    var id: Long = 0

    override fun equals(other: Any?): Boolean = other is BaseEntity && other.id == id

    override fun hashCode(): Int = id.hashCode()
}
