/*
 * Handles a click by returning early when the view's shouldThrottle() is true, otherwise calling
 * the activity's onSideChannelClick from a main-thread coroutine bound to the view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SideChannelClickListener(private val activity: FamilyGroupChatActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (view.shouldThrottle()) return

        GlobalScope.launch(Dispatchers.Main) {
            activity.onSideChannelClick()
        }.bindToView(view)
    }
}
