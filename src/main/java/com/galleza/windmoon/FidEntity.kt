/*
 * ObjectBox base entity whose identity is fid: equals and hashCode compare only fid, and
 * providerUnique gives fid as text, so fid 42 yields "42". The id is assignable, so the app sets
 * it instead of ObjectBox.
 */
package com.galleza.windmoon

import io.objectbox.annotation.BaseEntity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Unique

@BaseEntity
abstract class FidEntity : BaseRecord(), UniqueEntity {

    @Id(assignable = true)
    override var id: Long = 0

    /**
     * ObjectBox rejects two stored records with the same value here.
     */
    @Unique
    override var unique: String = ""

    override fun providerUnique(): String {
        return "$fid"
    }

    var fid: Int = 0

    override var timestamp: Long = 0

    override fun hashCode(): Int {
        return fid
    }

    override fun equals(other: Any?): Boolean {
        if (other is FidEntity) {
            return other.fid == fid
        }
        return false
    }

}
