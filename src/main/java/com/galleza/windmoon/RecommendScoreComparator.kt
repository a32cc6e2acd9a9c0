/*
 * Sort order for recommended friends, applied by sortAndDeliver through sortWith. compare
 * delegates to compareScores, and a negative result puts a first.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.helper.RecommendFriendData

// Orders by score descending, then by intimacy value descending
object RecommendScoreComparator : Comparator<RecommendFriendData> {
    override fun compare(a: RecommendFriendData, b: RecommendFriendData): Int {
        MethodTrace.enter(10099)
        val result = compareScores(a, b)
        MethodTrace.exit(10099)
        return result
    }

    fun compareScores(a: RecommendFriendData, b: RecommendFriendData): Int {
        MethodTrace.enter(10101)
        // Scores of 7 and 5 give -1, so the 7 comes first. Equal scores fall through to intimacy,
        // and a full tie returns 0, which the stable list sort keeps in incoming order.
        val handleMessage =if (a.score < b.score) {
            1
        } else if (a.score > b.score) {
            -1
        } else {
            if (a.intimacyValue < b.intimacyValue) {
                1
            } else if (a.intimacyValue > b.intimacyValue) {
                -1
            } else {
                0
            }
        }
        MethodTrace.exit(10101)
        return handleMessage
    }
}
