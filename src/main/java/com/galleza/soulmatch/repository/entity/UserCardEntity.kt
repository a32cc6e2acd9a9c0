/*
 * An ObjectBox entity that stores one card belonging to a user, including its tag, voice, drama
 * and background fields. providerUnique builds a key from uid and cardId, and hashCode mixes the
 * same two values into the parent's hash. equals checks only the parent's equality, cardId and a
 * set of status and tag fields. As a result, two cards that differ only in their media, caption or
 * background fields compare as equal.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.BaseUserEntity
import com.galleza.windmoon.MethodTracer

import io.objectbox.annotation.Entity

@Entity
class UserCardEntity : BaseUserEntity() {
    var cardId: Int = 0
    var tabId: Int = 0
    var status: Int = 0
    var position: Int = 0

    /**
     * Like the other traced setters in this class, this one only stores the value.
     */
    var tagTitle: String = ""
        set(value) {
            MethodTracer.enter(21372)
            field = value
            MethodTracer.exit(21372)
        }
    var tagStartColor: String = ""
        set(value) {
            MethodTracer.enter(21374)
            field = value
            MethodTracer.exit(21374)
        }
    var tagEndColor: String = ""
        set(value) {
            MethodTracer.enter(21376)
            field = value
            MethodTracer.exit(21376)
        }

    var isLike: Int = 0
    var voiceUrl: String = ""
        set(value) {
            MethodTracer.enter(21380)
            field = value
            MethodTracer.exit(21380)
        }
    var duration: Float = 0f

    var dramaId: Int = 0
    var coverUrl: String = ""
        set(value) {
            MethodTracer.enter(21384)
            field = value
            MethodTracer.exit(21384)
        }
    var captionText: String = ""
        set(value) {
            MethodTracer.enter(21385)
            field = value
            MethodTracer.exit(21385)
        }

    var backgroundId: Int = 0
    var backgroundType: Int = 0
    var backgroundUrl: String = ""
        set(value) {
            MethodTracer.enter(21388)
            field = value
            MethodTracer.exit(21388)
        }

    var isRecommend: Int = 0

    var cv: String = ""
        set(value) {
            MethodTracer.enter(21392)
            field = value
            MethodTracer.exit(21392)
        }

    /**
     * For a parent hash h, uid 7 and cardId 42, the result is (31*h + 7)*31 + 42, which equals
     * 961*h + 259.
     */
    override fun hashCode(): Int {
        MethodTracer.enter(21394)
        var result = super.hashCode()
        result = 31 * result + uid
        result = 31 * result + cardId
        MethodTracer.exit(21394)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTracer.enter(21399)
        if (other !is UserCardEntity) {
            MethodTracer.exit(21399)
            return false
        }
        // tabId, voiceUrl, duration, dramaId, coverUrl, captionText, the background fields and cv
        // are not compared. Changes to any of them do not affect equality.
        val result = super.equals(other) &&
                other.cardId == this.cardId &&
                other.isLike == this.isLike &&
                other.status == this.status &&
                other.position == this.position &&
                other.tagTitle == this.tagTitle &&
                other.tagStartColor == this.tagStartColor &&
                other.tagEndColor == this.tagEndColor &&
                other.isRecommend == this.isRecommend
        MethodTracer.exit(21399)
        return result
    }
    /**
     * For uid 7 and cardId 42 the key is "7:42".
     */
    override fun providerUnique(): String {
        MethodTracer.enter(21400)
        val unique = "$uid:$cardId"
        MethodTracer.exit(21400)
        return unique
    }
}
