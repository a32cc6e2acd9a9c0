/*
 * An ObjectBox entity that describes a target user from the point of view of the owning uid, with
 * profile text and total and point counters. providerUnique and hashCode are both built from uid
 * and targetId. equals compares the parent's equality and then every field this class declares.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.BaseUserEntity
import com.galleza.windmoon.MethodTracer

import io.objectbox.annotation.Entity

@Entity
class UserCavalierEntity : BaseUserEntity() {
    var targetId: Int = 0
    var nick: String = ""
        set(value) {
            MethodTracer.enter(21348)
            field = value
            MethodTracer.exit(21348)
        }
    var portrait: String = ""
        set(value) {
            MethodTracer.enter(21350)
            field = value
            MethodTracer.exit(21350)
        }
    var gender: Int = 0
    var birth: String = ""
        set(value) {
            MethodTracer.enter(21351)
            field = value
            MethodTracer.exit(21351)
        }
    var description: String = ""
        set(value) {
            MethodTracer.enter(21352)
            field = value
            MethodTracer.exit(21352)
        }
    /**
     * Inside this setter, value is the setter's parameter, not the property of the same name. So
     * the assignment stores the new text.
     */
    var value: String = ""
        set(value) {
            MethodTracer.enter(21354)
            field = value
            MethodTracer.exit(21354)
        }
    var total: Int = 0
    var point: Int = 0

    /**
     * For a parent hash h, uid 3 and targetId 5, the result is (31*h + 3)*31 + 5, which equals
     * 961*h + 98.
     */
    override fun hashCode(): Int {
        MethodTracer.enter(21357)
        var result = super.hashCode()
        result = 31 * result + uid
        result = 31 * result + targetId
        MethodTracer.exit(21357)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTracer.enter(21361)
        if (other !is UserCavalierEntity) {
            MethodTracer.exit(21361)
            return false
        }
        // Every property this class declares is checked here, so any change in profile text or
        // counters makes two instances unequal.
        val result = super.equals(other) &&
                other.uid == this.uid &&
                other.targetId == this.targetId &&
                other.nick == this.nick &&
                other.portrait == this.portrait &&
                other.gender == this.gender &&
                other.birth == this.birth &&
                other.description == this.description &&
                other.value == this.value &&
                other.total == this.total &&
                other.point == this.point
        MethodTracer.exit(21361)
        return result
    }

    /**
     * For uid 3 and targetId 5 the key is "3:5".
     */
    override fun providerUnique(): String {
        MethodTracer.enter(21362)
        val unique = "$uid:${targetId}"
        MethodTracer.exit(21362)
        return unique
    }
}
