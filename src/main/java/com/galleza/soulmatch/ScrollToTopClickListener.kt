/*
 * On a click that shouldThrottle lets through, jumps the list to its first item and hides the
 * scroll-to-top view from a main-thread coroutine.
 */
package com.galleza.soulmatch

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ScrollToTopClickListener(
    private val recyclerView: RecyclerView,
    private val toTop: View
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            recyclerView.scrollToPosition(0)
            // INVISIBLE keeps the button's layout space, unlike GONE.
            toTop.visibility = View.INVISIBLE
        }.attachNodeHost(v)
    }

}
