/*
 * Finds the RecyclerView with id search_user_list under the dialog root view on each invocation.
 * This is a different list from the one HistoryListLookup resolves.
 */
package com.galleza.soulmatch.search

import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace

internal class ListViewLookup(private val dialog : SearchUserDialog) : () -> RecyclerView {
    override fun invoke(): RecyclerView {
        MethodTrace.enter(19961)
        val dialog = lookup()
        MethodTrace.exit(19961)
        return dialog
    }

    private fun lookup(): RecyclerView {
        MethodTrace.enter(19962)
        val dialog = dialog.rootView().findViewById<RecyclerView>(R.id.search_user_list)
        MethodTrace.exit(19962)
        return dialog
    }
}
