/*
 * Supplies the ImageView with id search_user_keyword_clean when invoked. Each call does a fresh
 * findViewById on the dialog root view rather than reusing an earlier result.
 */
package com.galleza.soulmatch.search

import android.widget.ImageView
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace

internal class CleanViewLookup(private val dialog: SearchUserDialog) : () -> ImageView {
    override fun invoke(): ImageView {
        MethodTrace.enter(19938)
        val d = lookup()
        MethodTrace.exit(19938)
        return d
    }

    private fun lookup(): ImageView {
        MethodTrace.enter(19939)
        val dialog = dialog.rootView().findViewById<ImageView>(R.id.search_user_keyword_clean)
        MethodTrace.exit(19939)
        return dialog
    }
}
