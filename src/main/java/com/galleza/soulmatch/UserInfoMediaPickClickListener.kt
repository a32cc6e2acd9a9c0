/*
 * On a click that is not throttled, stops voice-signature playback and opens a MediaPickDialog.
 * When the picker completes, a TimelinePostDialog is shown, loaded with the chosen media list and
 * type. The picker is stored through setCurrentDialog, and the post dialog's callback dismisses
 * whatever currentDialog() holds at that moment.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.view.VoiceSignatureView
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ExecutorUtils
import com.galleza.windmoon.ViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserInfoMediaPickClickListener(private val fragment: UserInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        ExecutorUtils.enter(22841)
        if (ClickThrottle.shouldThrottle(v)) {
            ExecutorUtils.exit(22841)
            return
        }
        val launch = GlobalScope.launch(Dispatchers.Main) {
            ExecutorUtils.enter(23527)
            with(fragment) {
                // Playback is stopped before any dialog is shown.
                requireView().findViewById<VoiceSignatureView>(R.id.userProfileVoiceSignature).stopPlayback()
                // If the fragment has no activity, no dialog is created or shown. The completion
                // callback checks for the activity again.
                activity?.let { mActivity ->
                    setCurrentDialog(MediaPickDialog(mActivity, onComplete = { mediaList, type ->
                        ExecutorUtils.enter(15517)
                        ExecutorUtils.enter(15521)
                        activity?.let { mActivity ->
                            TimelinePostDialog(mActivity) {
                                ExecutorUtils.enter(23413)
                                // Dismisses the dialog currently stored on the fragment, which is
                                // the picker unless something has replaced it.
                                currentDialog()?.dismiss()
                                ExecutorUtils.exit(23413)
                            }.also { d ->
                                d.updateMedia(mediaList, type)
                            }.show()
                        }
                        ExecutorUtils.exit(15521)
                        ExecutorUtils.exit(15517)
                        Unit
                    }))
                    // Shows the picker that was just stored. setCurrentDialog must run first for
                    // this call to reach the new dialog.
                    currentDialog()?.show()
                }
            }
            ExecutorUtils.exit(23527)
        }
        ViewHelper.attachNodeHost(
            launch,
            v
        )
        ExecutorUtils.exit(22841)
    }
}
