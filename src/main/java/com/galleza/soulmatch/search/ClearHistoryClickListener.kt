/*
 * Skips the click when shouldIgnoreClick says so, otherwise runs the dialog's clearHistory in a
 * main-thread coroutine whose job is passed to attachTo with the view.
 */
package com.galleza.soulmatch.search

import android.view.View
import com.galleza.windmoon.attachTo
import com.galleza.windmoon.shouldIgnoreClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClearHistoryClickListener(private val dialog: SearchUserDialog) : View.OnClickListener {

    override fun onClick(it: View) {
        if (shouldIgnoreClick(it)) return
        GlobalScope.launch(Dispatchers.Main) {
            dialog.clearHistory()
        }.attachTo(it)
    }
}
