/*
 * Supplies the EditText with id search_user_keyword by searching the dialog root view whenever
 * invoked. The lookup result is not cached between calls.
 */
package com.galleza.soulmatch.search

import android.widget.EditText
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace

internal class KeywordViewLookup(private val dialog : SearchUserDialog) : () -> EditText {
    override fun invoke(): EditText {
        MethodTrace.enter(19894)
        val edit = lookup()
        MethodTrace.exit(19894)
        return edit
    }

    private fun lookup(): EditText {
        MethodTrace.enter(19895)
        val edit = dialog.rootView().findViewById<EditText>(R.id.search_user_keyword)
        MethodTrace.exit(19895)
        return edit
    }
}
