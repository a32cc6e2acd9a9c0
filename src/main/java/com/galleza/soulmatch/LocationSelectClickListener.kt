/*
 * Handles a tap on the location view of the post dialog. A throttled tap is dropped. Otherwise a
 * main-thread job either toggles the view's selected state or requests location permissions, and
 * that job is handed to attachNodeHost with the tapped view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.Permissions
import com.galleza.windmoon.PermissionRequester
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class LocationSelectClickListener(private val dialog: TimelinePostDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTracer.enter(20604)
        if (ClickThrottle.shouldThrottle(v)) {
            // Exiting before the early return keeps every enter(20604) paired with an exit.
            MethodTracer.exit(20604)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            // The coroutine body has its own trace id, separate from onClick's.
            MethodTracer.enter(20131)
            // The selection toggles only once a location is set. Otherwise location permissions
            // are requested with code 100 and the view's selected state stays unchanged.
            if (dialog.hasLocation) {
                v.isSelected = !v.isSelected
            } else {
                PermissionRequester.requestPermissions(dialog.requireActivity(), Permissions.LOCATION_PERMISSIONS, 100)
            }
            MethodTracer.exit(20131)
        }
        job.attachNodeHost(v)
        MethodTracer.exit(20604)
    }
}
