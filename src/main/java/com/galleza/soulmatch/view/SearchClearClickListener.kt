/*
 * Resets the member search when the clear control is tapped and returns the ViewSwitcher to its
 * previous page. In a main-thread coroutine it removes any pending dialog.searchRunnable from
 * search_layout, empties the keyword, pushes an empty page to the dialog, hides the empty-state
 * view and keyboard, then animates the switch back.
 */
package com.galleza.soulmatch.view

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatEditText
import com.galleza.soulmatch.R
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.hideKeyboard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SearchClearClickListener(private val dialog: FamilyGroupChatMemberListDialog,
                               private val layout: FrameLayout): View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(6492)
        // A throttled click returns at once, and MethodTrace.exit still pairs with enter on this
        // path.
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTrace.exit(6492)
            return
        }
        GlobalScope.launch(Dispatchers.Main) { 
            MethodTrace.enter(7295)
            // Removing the runnable first keeps a queued search from running after the results are
            // cleared.
            layout.findViewById<FrameLayout>(R.id.search_layout)
                .removeCallbacks(dialog.searchRunnable)
            layout.findViewById<AppCompatEditText>(R.id.search_keyword).setText(null)
            dialog.applyMemberPage(true, emptyList(), 1073741823)
            layout.findViewById<SoulMatchListEmptyView>(R.id.search_empty).visibility = View.GONE
            layout.findViewById<AppCompatEditText>(R.id.search_keyword).hideKeyboard()
            // The animations are set before showPrevious, so that switch uses slide-left-in and
            // slide-right-out.
            layout.findViewById<ViewSwitcher>(R.id.switcher).inAnimation = AnimationUtils.loadAnimation(dialog.context, R.anim.slide_left_in)
            layout.findViewById<ViewSwitcher>(R.id.switcher).outAnimation = AnimationUtils.loadAnimation(dialog.context, R.anim.slide_right_out)
            layout.findViewById<ViewSwitcher>(R.id.switcher).showPrevious()
            MethodTrace.exit(7295)
        }.attachNodeHost(v)
        MethodTrace.exit(6492)
    }
}
