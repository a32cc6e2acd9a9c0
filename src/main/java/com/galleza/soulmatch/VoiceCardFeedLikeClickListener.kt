/*
 * Reloads the item's data on click: unless throttled, it calls the fragment's loadData in a
 * main-thread coroutine and hands that job, with the clicked view, to attachNodeHost.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VoiceCardFeedLikeClickListener(private val fragment: VoiceCardFeedItemFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // A throttled click returns before any coroutine starts, so loadData is skipped.
        if (v.shouldThrottle()) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            fragment.loadData()
        }.attachNodeHost(v)
    }

}
