/*
 * Starts recording on click once a script is loaded, first requesting RECORD_AUDIO if that
 * permission is not yet granted. Throttled clicks are ignored.
 */
package com.galleza.soulmatch.voice

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import com.galleza.windmoon.PermissionRequester
import com.galleza.windmoon.SelfPermission
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RecordClickListener(private val activity: VoiceCardCreateActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            // While no script value is loaded, the click does nothing.
            if (activity.scriptModel.data.value != null) {
                if (SelfPermission.check(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // Recording is not started in this branch; 1 is the request code that the
                    // permission result comes back with.
                    PermissionRequester.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
                } else {
                    activity.startRecording()
                }
            }
        }.attachNodeHost(v)
    }
}
