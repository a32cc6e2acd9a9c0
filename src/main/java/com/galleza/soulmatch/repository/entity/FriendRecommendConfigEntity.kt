/*
 * Holds friend-recommendation settings as an ObjectBox entity: an online score, a page count and a
 * ToMany list of intimacy score items. Equality and hashing take the inherited parts, uid, both
 * Ints and the list, in a fixed order.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.IdentifiedEntity
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.sameElements

import io.objectbox.annotation.Entity
import io.objectbox.relation.ToMany

@Entity
class FriendRecommendConfigEntity : IdentifiedEntity() {

    /**
     * 在线分数
     */
    var onlineScore: Int = 0

    /**
     * 页数
     */
    var pageNum: Int = 0

    /**
     * 亲密度分数列表
     */
    lateinit var intimacyScoreList: ToMany<FriendIntimacyScoreItemEntity>

    /**
     * Transient keeps the store out of the stored columns, and ObjectBox sets it so that
     * intimacyScoreList can resolve.
     */
    @JvmField
    @io.objectbox.annotation.Transient
    var __boxStore: io.objectbox.BoxStore? = null

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(21251)
        if (this === other) {
            MethodTrace.exit(21251)
            return true
        }
        // Compares exact runtime classes, so an instance of a subclass never equals an instance of
        // this class.
        if (javaClass != other?.javaClass) {
            MethodTrace.exit(21251)
            return false
        }
        if (!super.equals(other)) {
            MethodTrace.exit(21251)
            return false
        }

        other as FriendRecommendConfigEntity

        if (uid != other.uid) {
            MethodTrace.exit(21251)
            return false
        }
        if (onlineScore != other.onlineScore) {
            MethodTrace.exit(21251)
            return false
        }
        if (pageNum != other.pageNum) {
            MethodTrace.exit(21251)
            return false
        }
        // The two lists are matched through sameElements rather than plain list equality.
        if (!intimacyScoreList.sameElements(other.intimacyScoreList)) {
            MethodTrace.exit(21251)
            return false
        }

        MethodTrace.exit(21251)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(21254)
        var result = super.hashCode()
        // Each step multiplies by 31 before adding the next field, so changing the field order
        // changes the result.
        result = result * 31 + uid
        result = result * 31 + onlineScore
        result = result * 31 + pageNum
        result = result * 31 + intimacyScoreList.hashCode()
        MethodTrace.exit(21254)
        return result
    }
}
