/*
 * Stores two string settings, beauty and gift, as an ObjectBox entity built on ObjectBoxEntity,
 * and defines equality over them and the uid.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.ObjectBoxEntity

import io.objectbox.annotation.Entity

@Entity
class AppConfigEntity : ObjectBoxEntity() {
    var beauty: String = ""

    var gift: String = ""

    /**
     * The hash comes only from the base class and does not use beauty or gift.
     */
    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AppConfigEntity) {
            return false
        }
        // uid is declared in ObjectBoxEntity, so two entries with equal strings but different uid
        // values are not equal.
        return this.uid == other.uid
                && this.beauty == other.beauty
                && this.gift == other.gift
    }
}
