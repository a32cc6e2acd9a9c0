/*
 * Handles a tap on one quantity row of GiftNumPopup. Throttled taps are ignored; otherwise a
 * main-thread coroutine reports the row's number through the popup's onChange callback and then
 * dismisses the popup.
 */
package com.galleza.windmoon

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GiftNumClickListener(private val popup: GiftNumPopup, private val bean: GiftNumPopup.GiftNumBean) :View.OnClickListener {

    override fun onClick(view: View) {
        MethodTrace.enter(6422)
        if (view.shouldThrottle()) {
            MethodTrace.exit(6422)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(7103)
            popup.onChange?.invoke(bean.num)
            popup.dismiss()

            MethodTrace.exit(7103)
        }
        job.attachNodeHost(view)
        MethodTrace.exit(6422)
    }
}
