/*
 * Handles a click by opening the self-evaluate screen. The work is the same as the other entry
 * listeners, but the context comes from the held fragment rather than from the clicked view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.link.VideoDateSelfEvaluateActivity
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MinePageFragmentEvaluate(private val fragment: MinePageFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(4610)
        if (view.shouldThrottle()) {
            MethodTrace.exit(4610)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(18170)
            // requireContext throws IllegalStateException if the fragment is detached when the
            // coroutine runs, so the start only succeeds while the fragment is attached.
            VideoDateSelfEvaluateActivity.Launcher().start(fragment.requireContext())
            MethodTrace.exit(18170)
        }.attachNodeHost(view)
        MethodTrace.exit(4610)
    }
}
