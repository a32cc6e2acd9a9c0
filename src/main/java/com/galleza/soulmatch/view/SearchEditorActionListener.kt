/*
 * Sends the soft keyboard's search action to the layout's R.id.search_go view, so pressing search
 * acts like tapping that view.
 */
package com.galleza.soulmatch.view

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTracer

internal class SearchEditorActionListener(
    private val layout: FrameLayout
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        MethodTracer.enter(5965)
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            layout.findViewById<TextView>(R.id.search_go).performClick()
        }
        MethodTracer.exit(5965)
        // Returns true for every actionId, not only search, so each editor action counts as
        // consumed.
        return true
    }
}
