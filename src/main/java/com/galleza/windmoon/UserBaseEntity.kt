/*
 * ObjectBox base entity with an assignable id and a unique key built from uid. Hashing and
 * equality use uid, and equality also looks at state.
 */
package com.galleza.windmoon

import io.objectbox.annotation.BaseEntity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Unique

@BaseEntity
abstract class UserBaseEntity : StateEntity(), UniqueEntity {
    @Id(assignable = true)
    override var id: Long = 0L

    override var timestamp: Long = 0L

    @Unique
    override var unique = ""

    /**
     * 用于构造unique
     */
    override fun providerUnique(): String = uid.toString()

    var uid = 0

    override fun hashCode(): Int {
        return uid
    }

    override fun equals(other: Any?): Boolean {
        if (other is UserBaseEntity) {
            // Only the other entity's state is checked. Any entity in refresh or error compares
            // unequal, even with the same uid.
            return other.uid == uid && !other.isRefresh() && !other.isError()
        }
        return false
    }

    companion object {

        /**
         * Checks size and mutual membership, not counts. For example, [a,a,b] and [a,b,b] match,
         * and membership uses equals, so the entity state rules apply.
         */
        fun <T> containsSameElements(other: List<T>, these: List<T>): Boolean {
            if (other.isEmpty() && these.isEmpty()) {
                return true
            }
            if (other.size != these.size) {
                return false
            }
            val findInOther = other.firstOrNull { !these.contains(it) }
            val findInThese = these.firstOrNull { !other.contains(it) }
            return findInOther == null && findInThese == null
        }

    }
}
