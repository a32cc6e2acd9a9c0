package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.TimelineFragment.TimelineAdapter.TimelineMediaAdapter
import com.galleza.windmoon.mark
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The index is fixed when the listener is built; onItemClick() is looked up again on each click.
 */
class ItemClickListener(private val holder: TimelineMediaAdapter, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            holder.onItemClick().invoke(index)
        }.mark(v)
    }

}
