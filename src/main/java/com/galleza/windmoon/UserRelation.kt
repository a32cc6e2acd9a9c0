/*
 * Compares a stored relation string against the constants; isFollowingOrMutual accepts following
 * or mutual, but not befollow or self.
 */
package com.galleza.windmoon

class UserRelation(private val relation: String = "") {

    companion object {
        const val NULL = "null"
        const val SELF = "self"
        const val FOLLOWING = "following"
        const val MUTUAL = "mutual"
        const val FANS = "befollow"
    }

    fun isMutual() = MUTUAL == relation

    fun isFollowingOrMutual() = isMutual() || FOLLOWING == relation
}
