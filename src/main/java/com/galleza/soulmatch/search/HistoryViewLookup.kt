/*
 * Returns the View with id search_user_history found under the dialog root view. Each invocation
 * performs a new findViewById rather than reusing an earlier result.
 */
package com.galleza.soulmatch.search

import android.view.View
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace

internal class HistoryViewLookup(private val dialog : SearchUserDialog) : () -> View {
    override fun invoke(): View {
        MethodTrace.enter(20031)
        val dialog = lookup()
        MethodTrace.exit(20031)
        return dialog
    }

    private fun lookup(): View {
        MethodTrace.enter(20034)
        val view = dialog.rootView().findViewById<View>(R.id.search_user_history)
        MethodTrace.exit(20034)
        return view
    }
}
