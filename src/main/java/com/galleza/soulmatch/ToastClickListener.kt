/*
 * Posts a fixed toast on tap from a main-thread coroutine passed to attachNodeHost with the view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ToastClickListener: View.OnClickListener {
    override fun onClick(view: View) {
        // Taps the view throttles are dropped here.
        if (view.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            postToast("快去邀请守护吧！")
        }.attachNodeHost(view)
    }

}
