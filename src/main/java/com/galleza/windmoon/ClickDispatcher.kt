/*
 * Skips clicks when shouldThrottle reports true; otherwise it runs the action in a main-dispatcher
 * global coroutine whose job is bound to the view through NodeHost.
 */
package com.galleza.windmoon

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClickDispatcher(
    private val action: (View) -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            action(v)
        }.attachNodeHost(v)
    }
}
