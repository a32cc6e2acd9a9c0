/*
 * Turns a click on a privilege item into a main-thread coroutine that has the adapter select the
 * item by its id.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.bind
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PrivilegeItemClickListener(
    private val adapter: UserPrivilegePageFragment.PrivilegeItemAdapter<*>,
    private val itemId: Int,
    private val data: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A throttled click returns before any coroutine is launched, so no selection happens for
        // it.
        if (v.shouldThrottle()) return
        // The job is tied to the clicked view.
        GlobalScope.launch(Dispatchers.Main) {
            adapter.selectItemById(itemId)
        }.bind(v)
    }
}
