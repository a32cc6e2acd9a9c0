/*
 * Handles the back button of the voice card screen based on which page the navigator shows. A
 * click that ClickGuard reports as fast is dropped. Otherwise a coroutine on the main dispatcher
 * reads the flipper's displayed child and acts on it, and its job goes to JobBinder along with the
 * view.
 */
package com.galleza.soulmatch.voice

import android.view.View
import android.widget.LinearLayout

import com.galleza.soulmatch.R
import com.galleza.soulmatch.voice.widget.ListenableViewFlipper
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.JobBinder
import com.galleza.windmoon.MethodTracer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BackClickListener(
        private val activity: VoiceCardCreateActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTracer.enter(7937)
        if (ClickGuard.isFastClick(view)) {
            MethodTracer.exit(7937)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(7868)
            // Child 0 closes the activity and child 2 replays a click on the back-record view; any
            // other index, such as 1, does nothing.
            when (activity.findViewById<ListenableViewFlipper>(R.id.voice_navigator).displayedChild) {
                0 -> activity.finish()
                2 -> activity.findViewById<LinearLayout>(R.id.voice_back_record).performClick()
            }
            MethodTracer.exit(7868)
        }
        JobBinder.bind(job, view)
        MethodTracer.exit(7937)
    }
}
