/*
 * Handles the user timeline's back button. After the click throttle check, a main-thread coroutine
 * either finishes the host activity or navigates up. The job and the view are then passed to
 * JobViewBinder.bind.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.JobViewBinder
import androidx.navigation.fragment.NavHostFragment
import com.galleza.windmoon.Tracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class UserTimelineBackClickListener(private val fragment: UserTimelineFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        Tracer.enter(20126)
        if (ClickThrottle.shouldThrottle(v)) {
            Tracer.exit(20126)
            return
        }

        val job = GlobalScope.launch(Dispatchers.Main) {
            Tracer.enter(11694)
            // Only a UserTimelineActivity host is finished. Any other host, or none, goes through
            // navigateUp on the NavController found from the fragment.
            when (fragment.activity) {
                is UserTimelineActivity -> fragment.activity?.finish()
                else -> NavHostFragment.findNavController(fragment).navigateUp()
            }
            Tracer.exit(11694)
        }
        JobViewBinder.bind(job, v)
        Tracer.exit(20126)
    }
}
