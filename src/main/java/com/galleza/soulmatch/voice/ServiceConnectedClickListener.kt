/*
 * Stops the script background playback and then opens the select dialog. A fast click, as
 * ClickGuard reports it, returns early; otherwise the work runs in a main-dispatcher coroutine
 * whose job is passed to JobBinder with the clicked view.
 */
package com.galleza.soulmatch.voice

import android.view.View

import com.galleza.soulmatch.R
import com.galleza.soulmatch.voice.widget.ScriptBackgroundView
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.JobBinder
import com.galleza.windmoon.MethodTracer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ServiceConnectedClickListener(
        private val activity: VoiceCardCreateActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTracer.enter(7942)
        if (ClickGuard.isFastClick(view)) {
            MethodTracer.exit(7942)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(7791)
            // Playback stops before the dialog opens, so the background does not keep playing
            // behind it.
            activity.findViewById<ScriptBackgroundView>(R.id.script_background).stopPlayback()
            // Checking isDialogShowing stops a repeat click from calling show on a dialog that is
            // already visible.
            if (!activity.selectDialog.isDialogShowing) {
                activity.selectDialog.show()
            }
            MethodTracer.exit(7791)
        }
        JobBinder.bind(job, view)
        MethodTracer.exit(7942)
    }
}
