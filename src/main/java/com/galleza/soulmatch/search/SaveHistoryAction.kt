/*
 * Persists a list of search keywords as one string stored under a per-user key.
 */
package com.galleza.soulmatch.search

import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.mechanism.config.Pickles
import rx.functions.Action1

internal object SaveHistoryAction : Action1<List<String>> {
    override fun call(keywords: List<String>) {
        MethodTrace.enter(19908)
        saveHistory(keywords)
        MethodTrace.exit(19908)
    }

    fun saveHistory(keywords: List<String>) {
        MethodTrace.enter(19909)
        // Keywords are joined with "|" through ToCharSequence, so ["ann", "bob"] becomes
        // "ann|bob".
        val content = keywords.joinToString(separator = "|", transform = ToCharSequence)
        AppLogger.e("SearchUserDialog.addHistory():$content")
        // The key includes the current user's uid, so each account keeps its own stored history.
        Pickles.getDefaultPickle().put("search_user_history_${UserManager.ins().uid}", content)
        MethodTrace.exit(19909)
    }
}
