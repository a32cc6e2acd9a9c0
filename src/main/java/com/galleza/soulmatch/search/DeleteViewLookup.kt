/*
 * When invoked, finds the view with id search_user_clean_history under the dialog root view. It is
 * typed as a plain View and looked up again on every call.
 */
package com.galleza.soulmatch.search

import android.view.View
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace

internal class DeleteViewLookup(private val dialog : SearchUserDialog) : () -> View {
    override fun invoke(): View {
        MethodTrace.enter(19881)
        val d = lookup()
        MethodTrace.exit(19881)
        return d
    }

    private fun lookup():View {
        MethodTrace.enter(19883)
        val view = dialog.rootView().findViewById<View>(R.id.search_user_clean_history)
        MethodTrace.exit(19883)
        return view
    }
}
