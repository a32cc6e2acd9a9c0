/*
 * Fetches the match premise for a type, which also selects that model, and passes the result to
 * MatchManager's premise-result handler.
 */
package com.galleza.windmoon

import androidx.fragment.app.FragmentActivity

internal class StartMatchTask(private val context: FragmentActivity, private val matchType: Int) {
    suspend fun run() {
        val data = MatchManager.fetchMatchPremise(matchType)
        MatchManager.handleMatchResult(context, data, matchType)
    }
}
