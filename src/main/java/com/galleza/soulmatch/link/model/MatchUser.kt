/*
 * Immutable user record whose four fields all have defaults, so it can also be built with no
 * arguments. Equality, hashing and text form cover every field and are written out with
 * MethodTrace calls around each.
 */
package com.galleza.soulmatch.link.model

import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.base.utils.ProguardKeep

data class MatchUser(
    val id: Int = 0,
    val nick: String = "",
    val gender: Int = 0,
    val portrait:String = ""
): ProguardKeep {

    init {
        MethodTrace.enter(15157)
        MethodTrace.exit(15157)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(15168)
        val equal = if (this === other) true else other is MatchUser && id == other.id && nick == other.nick && gender == other.gender && portrait == other.portrait
        MethodTrace.exit(15168)
        return equal
    }


    override fun hashCode(): Int {
        MethodTrace.enter(15167)
        // Example: id 2 starts at 2*31 plus nick's hash, then gender and portrait are folded in
        // the same way. Int overflow wraps silently.
        val hash = ((id * 31 + nick.hashCode()) * 31 + gender) * 31 + portrait.hashCode()
        MethodTrace.exit(15167)
        return hash
    }


    override fun toString(): String {
        MethodTrace.enter(15166)
        val text = "MatchUser(id=$id, nick=$nick, gender=$gender, portrait=$portrait)"
        MethodTrace.exit(15166)
        return text
    }

}
