/*
 * Carries a liked status and a total count, compared by value.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class UserLikeBean(
        @SerializedName("liked")
        val status: Int,
        @SerializedName("total")
        val total: Int
) : ProguardKeep {

    /**
     * All instances share one hash, which keeps this consistent with equals because equal beans
     * always hash alike.
     */
    override fun hashCode(): Int {
        return UserLikeBean::class.java.hashCode()
    }

    /**
     * Compares status and total. Any other object type, including null, is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is UserLikeBean) {
            return this.status == other.status && this.total == other.total
        }
        return false
    }
}
