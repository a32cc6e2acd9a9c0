/*
 * Runs the long-click action in a main-dispatcher global coroutine bound to the view, and returns
 * true so the long click counts as consumed.
 */
package com.galleza.windmoon

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LongClickLauncher(
    private val action: (View) -> Unit,
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        GlobalScope.launch(Dispatchers.Main) {
            action(v)
        }.attachNodeHost(v)
        return true
    }
}
