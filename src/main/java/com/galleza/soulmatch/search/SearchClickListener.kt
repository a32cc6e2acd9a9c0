/*
 * Unless shouldIgnoreClick rejects the click, starts a main-thread coroutine that reads the
 * dialog's searchInput text at that moment and passes it to searchUser, then hands the job to
 * attachTo.
 */
package com.galleza.soulmatch.search

import android.view.View
import com.galleza.windmoon.attachTo
import com.galleza.windmoon.shouldIgnoreClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SearchClickListener(
    private val dialog: SearchUserDialog
) : View.OnClickListener {

    override fun onClick(it: View) {
        if (shouldIgnoreClick(it)) return
        GlobalScope.launch(Dispatchers.Main) {
            dialog.searchUser(dialog.searchInput.text.toString())
        }.attachTo(it)
    }
}
