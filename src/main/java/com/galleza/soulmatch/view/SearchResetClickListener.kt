/*
 * Resets the member search on a click that passes shouldThrottle. A main-thread coroutine clears
 * the keyword, calls the dialog's applyMemberPage and hides the empty-results view. The launched
 * job goes to attachNodeHost with the clicked view.
 */
package com.galleza.soulmatch.view

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SearchResetClickListener(
    private val dialog: FamilyGroupChatMemberListDialog,
    private val layout: FrameLayout
) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTracer.enter(6880)
        if (shouldThrottle(view)) {
            MethodTracer.exit(6880)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(5914)
            with(layout) {
                findViewById<AppCompatEditText>(R.id.search_keyword).setText(null)
                // The true flag, the empty list and the fixed integer are all interpreted inside
                // applyMemberPage, not here.
                dialog.applyMemberPage(true, listOf(), 1073741823)
                // Hiding this view after the reset keeps an earlier no-results state from staying
                // visible.
                findViewById<SoulMatchListEmptyView>(R.id.search_empty).visibility = View.GONE
            }
            MethodTracer.exit(5914)
        }.attachNodeHost(view)
        MethodTracer.exit(6880)
    }
}
