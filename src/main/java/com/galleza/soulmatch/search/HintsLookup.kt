/*
 * Builds a new SearchHistoryAdapter on each invocation. The adapter's item callback routes the
 * tapped history string back into the dialog.
 */
package com.galleza.soulmatch.search

import com.galleza.windmoon.MethodTrace

internal class HintsLookup(private val dialog : SearchUserDialog) : () -> SearchUserDialog.SearchHistoryAdapter {
    override fun invoke(): SearchUserDialog.SearchHistoryAdapter {
        MethodTrace.enter(20009)
        val adapter = createAdapter()
        MethodTrace.exit(20009)
        return adapter
    }

    private fun createAdapter() : SearchUserDialog.SearchHistoryAdapter {
        MethodTrace.enter(20010)
        val adapter = SearchUserDialog.SearchHistoryAdapter { h ->
            MethodTrace.enter(19904)
            onHintClick(h)
            MethodTrace.exit(19904)
        }
        MethodTrace.exit(20010)
        return adapter
    }

    /**
     * The field is filled first, then the search for h runs, then h is passed to saveHistory.
     * Tapping "abc" therefore shows "abc" in the input, searches for it and records it, in that
     * order.
     */
    private fun onHintClick(h: String) {
        MethodTrace.enter(19906)
        dialog.searchInput.setText(h)
        dialog.searchUser(h)
        dialog.saveHistory(h)
        MethodTrace.exit(19906)
    }
}
