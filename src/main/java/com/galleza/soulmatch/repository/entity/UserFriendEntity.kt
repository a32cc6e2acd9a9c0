/*
 * An ObjectBox entity that links the owning uid to a target user of a given type, and carries the
 * target's profile text, frame URLs, state and relation. The identity is the triple uid, targetId
 * and type. providerUnique builds its key from that triple and hashCode mixes it into the parent's
 * hash. clone returns cloneEntity, which builds a new instance through the constructor and setters
 * rather than Object.clone.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.BaseUserEntity
import com.galleza.windmoon.MethodTracer

import io.objectbox.annotation.Entity

@Entity
class UserFriendEntity : BaseUserEntity(), Cloneable {
    var type: Int = 0
    var targetId: Int = 0
    var nick: String = ""
        set(value) {
            MethodTracer.enter(21300)
            field = value
            MethodTracer.exit(21300)
        }
    var portrait: String = ""
        set(value) {
            MethodTracer.enter(21301)
            field = value
            MethodTracer.exit(21301)
        }
    var gender: Int = 0
    var birth: String = ""
        set(value) {
            MethodTracer.enter(21309)
            field = value
            MethodTracer.exit(21309)
        }
    var description: String = ""
        set(value) {
            MethodTracer.enter(21823)
            field = value
            MethodTracer.exit(21823)
        }
    var dyFrameUrl: String = ""
        set(value) {
            MethodTracer.enter(21303)
            field = value
            MethodTracer.exit(21303)
        }
    var stFrameUrl: String = ""
        set(value) {
            MethodTracer.enter(21307)
            field = value
            MethodTracer.exit(21307)
        }
    /**
     * medalUrl is the only nullable property. It is also left out of equals and cloneEntity.
     */
    var medalUrl: String? = ""
    var state: Int = 0
    /**
     * The default is the four-letter text "null", not a null reference.
     */
    var relation: String = "null"
        set(value) {
            MethodTracer.enter(21824)
            field = value
            MethodTracer.exit(21824)
        }

    /**
     * type is mixed in after uid and targetId, so the same pair under two types usually hashes
     * differently.
     */
    override fun hashCode(): Int {
        MethodTracer.enter(21826)
        var result = super.hashCode()
        result = 31 * result + uid
        result = 31 * result + targetId
        result = 31 * result + type
        MethodTracer.exit(21826)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTracer.enter(22488)
        if (other !is UserFriendEntity) {
            MethodTracer.exit(22488)
            return false
        }
        // Every declared property except medalUrl is compared.
        val result = super.equals(other) &&
                other.uid == this.uid &&
                other.targetId == this.targetId &&
                other.type == this.type &&
                other.nick == this.nick &&
                other.portrait == this.portrait &&
                other.gender == this.gender &&
                other.birth == this.birth &&
                other.description == this.description &&
                other.dyFrameUrl == this.dyFrameUrl &&
                other.stFrameUrl == this.stFrameUrl &&
                other.state == this.state &&
                other.relation == this.relation
        MethodTracer.exit(22488)
        return result
    }

    /**
     * This does not call super.clone. It delegates to cloneEntity, so the copy is a new instance.
     */
    public override fun clone(): Any {
        MethodTracer.enter(22495)
        val entity = cloneEntity()
        MethodTracer.exit(22495)
        return entity
    }

    /**
     * Each field is set on a fresh instance. medalUrl is not copied, so the copy keeps its default
     * empty string.
     */
    fun cloneEntity(): UserFriendEntity {
        MethodTracer.enter(22494)
        val entity = UserFriendEntity()
        entity.uid = uid
        entity.targetId = targetId
        entity.type = type
        entity.relation = relation
        entity.nick = nick
        entity.portrait = portrait
        entity.dyFrameUrl = dyFrameUrl ?: ""
        entity.stFrameUrl = stFrameUrl ?: ""
        entity.gender = gender
        entity.birth = birth
        entity.description = description
        entity.state = state
        MethodTracer.exit(22494)
        return entity
    }

    /**
     * For uid 7, targetId 9 and type 2 the key is "7:9:2".
     */
    override fun providerUnique(): String {
        MethodTracer.enter(22498)
        val unique = "$uid:${targetId}:$type"
        MethodTracer.exit(22498)
        return unique
    }
}
