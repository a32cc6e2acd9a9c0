/*
 * Stores a user's online value and a status message as an ObjectBox entity, with identity built
 * from BaseEntity and uid.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.BaseEntity
import com.galleza.windmoon.MethodTracer

import io.objectbox.annotation.Entity

@Entity
class UserOnlineEntity : BaseEntity() {

    var online: Int = 0
    /**
     * The default is a fixed non-empty text written as escaped characters, so a new entity never
     * carries an empty message.
     */
    var message: String = "30\u5206\u949f\u524d"
        set(value) {
            MethodTracer.enter(21379)
            field = value
            MethodTracer.exit(21379)
        }

    override fun hashCode(): Int {
        MethodTracer.enter(21381)
        val result = super.hashCode() * 31 + uid
        MethodTracer.exit(21381)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTracer.enter(21758)
        // Equality also requires online and message to match, while hashCode uses only uid, so
        // entities that differ in those two fields still share a hash.
        val result = if (other !is UserOnlineEntity) false else super.equals(other) && other.uid == uid && other.online == online && other.message == message
        MethodTracer.exit(21758)
        return result
    }
}
