/*
 * Handles a click on a camera control of the message list screen. After a throttle check it
 * launches a main-thread coroutine that hides the emotion layer. Then, only when the link gate
 * passes and ensureNotLinking() returns false, it either takes a picture or requests the camera
 * and storage permissions.
 */
package com.galleza.soulmatch

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.CameraUtils
import com.galleza.windmoon.LinkGate
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.PermissionRequester
import com.galleza.windmoon.SelfPermission
import com.galleza.windmoon.ToastUtil
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CameraClickListener(private val activity: IMMessageListActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(18333)
        if (view.shouldThrottle()) {
            // Exit runs before the early return so each enter keeps its matching exit.
            MethodTrace.exit(18333)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(2936)
            activity.hideEmotionLayer()
            if (LinkGate.instance.linkCheck() && !VideoLinkOne2OneActivity.ensureNotLinking()) {
                AppLog.info("onCameraClick(): $view".formatLogMessage())
                // All three permissions must be granted; if any one is missing, all three are
                // requested together with request code 0.
                if (SelfPermission.check(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && SelfPermission.check(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && SelfPermission.check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // A result of zero or less shows a toast; a positive result passes silently.
                    if (CameraUtils.takePicture(activity) <= 0) {
                        ToastUtil.postToast("请打开照相机权限")
                    }
                } else {
                    PermissionRequester.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
                }
            }
            MethodTrace.exit(2936)
        }.attachNodeHost(view)
        MethodTrace.exit(18333)
    }
}
