package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.TimelineFragment.TimelineAdapter.GridAdapter
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The index is fixed when the listener is built; the adapter's click function is called with it.
 */
internal class ItemClickListener(private val holder: GridAdapter, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            holder.call(index)
        }.attachNodeHost(v)
    }

}
