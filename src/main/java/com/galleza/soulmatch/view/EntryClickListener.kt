/*
 * Handles taps on the banner strip's close button by recording the current banner as closed and
 * reloading the strip without it.
 */
package com.galleza.soulmatch.view

import android.view.View
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EntryClickListener(private val owner: ActivityEntryView) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Throttled taps are dropped. The work runs on the main thread and is tied to the view by
        // attachNodeHost. setData then filters out the newly stored id and hides the strip if no
        // banner remains.
        if (shouldThrottle(view)) return
        GlobalScope.launch(Dispatchers.Main) {
            val adapter = owner.getAdapter()
            val viewPager = owner.getViewPager()
            val item = adapter.getItem(viewPager.currentItem)
            item?.run {
                owner.stopAutoPlay()
                owner.closedStore.putValue("$id", false, id)
                owner.setData(owner.getAdapter().getDataList())
            }
        }.attachNodeHost(view!!)
    }

}
