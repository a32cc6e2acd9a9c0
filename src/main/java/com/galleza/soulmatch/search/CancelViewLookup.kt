/*
 * Supplies the dialog's cancel TextView on demand: each invocation searches the dialog root view
 * for R.id.search_cancel, with paired MethodTrace calls around the lookup.
 */
package com.galleza.soulmatch.search

import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace

internal class CancelViewLookup(private val dialog: SearchUserDialog) : () -> TextView {
    override fun invoke(): TextView {
        MethodTrace.enter(19901)
        val dialog = lookup()
        MethodTrace.exit(19901)
        return dialog
    }

    private fun lookup(): TextView {
        MethodTrace.enter(19902)
        val view = dialog.rootView().findViewById<TextView>(R.id.search_cancel)
        MethodTrace.exit(19902)
        return view
    }
}
