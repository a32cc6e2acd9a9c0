/*
 * Handles clicks on incoming messages: unless the view reports that it should throttle, it
 * launches a main-thread coroutine that calls the action stored under key 64 with the bound
 * message.
 */
package com.galleza.soulmatch.view_holder

import android.util.SparseArray
import android.view.View
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.windmoon.installNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InClickListener(private val actions: SparseArray<(GroupChatBean) -> Unit>, private val message: GroupChatBean) : View.OnClickListener {
    override fun onClick(view: View) {
        if (view.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            // The action is looked up at click time, so a missing entry just ends the coroutine.
            val onCall = actions.get(64) ?: return@launch
            onCall.invoke(message)
        }.installNodeHost(view)
    }
}
