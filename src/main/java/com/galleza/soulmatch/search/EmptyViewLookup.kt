/*
 * Invoking this object looks up the view with id search_user_list_empty in the dialog root view.
 * No result is kept, so every call repeats the search.
 */
package com.galleza.soulmatch.search

import android.view.View
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace

internal class EmptyViewLookup(private val dialog : SearchUserDialog) : () -> View {
    override fun invoke(): View {
        MethodTrace.enter(20012)
        val dialog = lookup()
        MethodTrace.exit(20012)
        return dialog
    }

    private fun lookup(): View {
        MethodTrace.enter(20013)
        val view = dialog.rootView().findViewById<View>(R.id.search_user_list_empty)
        MethodTrace.exit(20013)
        return view
    }
}
