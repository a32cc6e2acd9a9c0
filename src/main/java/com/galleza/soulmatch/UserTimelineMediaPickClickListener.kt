/*
 * Opens a media picker from the user timeline. After the click throttle check, a main-thread
 * coroutine builds a MediaPickDialog, stores it in fragment.mediaPickDialog and shows it.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ItemSelector
import com.galleza.windmoon.JobViewBinder
import com.galleza.windmoon.Tracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class UserTimelineMediaPickClickListener(private val fragment: UserTimelineFragment) :
        View.OnClickListener {
    override fun onClick(v: View) {
        Tracer.enter(23505)
        if (ClickThrottle.shouldThrottle(v)) {
            Tracer.exit(23505)
            return
        }

        val job = GlobalScope.launch(Dispatchers.Main) {
            Tracer.enter(4764)
            val activity = fragment.requireActivity() as BaseActivity
            // The picker is kept on the fragment so that the post dialog below can dismiss it
            // later. Each accepted click replaces the stored reference.
            fragment.mediaPickDialog = MediaPickDialog(activity) { mediaList, type ->
                Tracer.enter(9084)
                // After media is picked, a TimelinePostDialog is filled with the chosen list and
                // type and then shown. Selecting any position dismisses whatever picker the
                // fragment holds at that moment.
                val dialog = TimelinePostDialog(fragment.requireActivity() as BaseActivity, object : ItemSelector {
                    override fun onSelect(position: Int) {
                        Tracer.enter(18460)
                        fragment.mediaPickDialog?.dismiss()
                        Tracer.exit(18460)
                    }
                })
                dialog.updateMedia(mediaList, type)
                dialog.show()
                Tracer.exit(9084)
            }

            fragment.mediaPickDialog?.show()
            Tracer.exit(4764)
        }
        JobViewBinder.bind(job, v)
        Tracer.exit(23505)
    }
}
