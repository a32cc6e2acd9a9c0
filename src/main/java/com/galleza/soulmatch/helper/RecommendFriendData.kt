/*
 * Holds one recommended friend's profile and turns its intimacy value into a display string. The
 * toString, getIntimacyInfo and init bodies each wrap their work in MethodTracer enter/exit calls
 * with a fixed number, and the returned result does not depend on those calls.
 */
package com.galleza.soulmatch.helper

import com.galleza.windmoon.MethodTracer
import com.quavatro.ingkee.base.utils.ProguardKeep

data class RecommendFriendData(
    val userId: Int,
    val nick: String = "",
    val portrait: String = "",
    val intimacyValue: Int = 0, // 亲密度
    val score: Float = 0f,
    val online: Int = 0,
) : ProguardKeep {
    override fun toString(): String {
        MethodTracer.enter(9815)
        val result =
            "RecommendFriendData(userId=$userId, nick='$nick', portrait='$portrait', intimacyValue=$intimacyValue, score=$score, online=$online)"
        MethodTracer.exit(9815)
        return result
    }

    // Intimacy shown in units of ten thousand ("W") above 99999, capped at "100W+"
    fun getIntimacyInfo(): String {
        MethodTracer.enter(9813)
        // The million check must come first, because the next branch would otherwise also match
        // millions; 1500000 would then show as "150W". With integer division, 123456 gives "12W",
        // and 99999 or less, negatives included, is printed as plain digits.
        val result = when {
            intimacyValue >= 1000000 -> "100W+"
            intimacyValue > 99999 -> "${intimacyValue / 10000}W"
            else -> intimacyValue.toString()
        }
        MethodTracer.exit(9813)
        return result
    }

    init {
        MethodTracer.enter(9820)
        MethodTracer.exit(9820)
    }
}
