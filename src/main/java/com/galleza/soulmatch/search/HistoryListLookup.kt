/*
 * Resolves the RecyclerView with id search_user_history_list from the dialog root view on each
 * invocation, keeping no reference between calls.
 */
package com.galleza.soulmatch.search

import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace

internal class HistoryListLookup(private val dialog : SearchUserDialog) : () -> RecyclerView {

    override fun invoke(): RecyclerView {
        MethodTrace.enter(20032)
        val dialog = lookup()
        MethodTrace.exit(20032)
        return dialog
    }

    private fun lookup(): RecyclerView {
        MethodTrace.enter(20035)
        val dialog = dialog.rootView().findViewById<RecyclerView>(R.id.search_user_history_list)
        MethodTrace.exit(20035)
        return dialog
    }
}
