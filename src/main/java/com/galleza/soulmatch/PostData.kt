/*
 * Post entity whose equality uses only content and createTime, so visitCount, city and family are
 * ignored when comparing.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.repository.entity.FamilyModelEntity
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 动态
 */
data class PostData(val content: String,
                    val createTime: Long,
                    val visitCount: Int,
                    val city: String,
                    var family: FamilyModelEntity? = null) : ProguardKeep {
    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal posts always get equal hashes.
        return content.hashCode() * 31 + createTime.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PostData) {
            return false
        }
        return content == other.content && createTime == other.createTime
    }
}
