/*
 * Clears the keyword field, then passes a newly constructed SearchResult to the dialog's
 * onSearchResult.
 */
package com.galleza.soulmatch.search

import android.view.View
import com.galleza.windmoon.MethodTrace

internal suspend fun resetSearch(dialog : SearchUserDialog, view : View) {
    MethodTrace.enter(19989)
    dialog.searchInput.setText(null)
    dialog.onSearchResult(SearchResult())
    MethodTrace.exit(19989)
}
