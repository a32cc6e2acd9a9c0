/*
 * Click handler that captures a verification photo with the camera, replaces the model's verify
 * value with it and checks it for a face to set or clear the 4002 failure. Clicks the throttle
 * check rejects return at once. If the camera or either storage permission is missing, the click
 * only requests permissions and does not open the camera. The capture runs in a main-thread
 * coroutine whose job is bound to the clicked view.
 */
package com.galleza.soulmatch.user.verify

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.windmoon.PermissionHelper as ActivityPermissions
import com.galleza.windmoon.AppHooks
import com.galleza.windmoon.PermissionHelper as ContextPermissions
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.Logger
import com.galleza.windmoon.PageTracker
import com.galleza.windmoon.PhotoSelector
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.detectFace
import com.galleza.windmoon.newCameraFilePath
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TakePhotoClickListener(
    private val activity: FragmentActivity,
    private val fragment: UserVerifyInputFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        AppHooks.enter(19159)
        if (v.shouldThrottle()) {
            AppHooks.exit(19159)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            AppHooks.enter(18980)
            // All three permissions must be granted. If any one is missing, the whole set is
            // requested again.
            if (ContextPermissions.checkSelfPermission(
                    v.context,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
                || ContextPermissions.checkSelfPermission(v.context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextPermissions.checkSelfPermission(v.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityPermissions.requestPermissions(
                    activity,
                    arrayOf(
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 100
                )
            } else {
                // The file path is created before capture. The callback checks and stores this
                // path; it does not use the value passed to the callback.
                val path = newCameraFilePath()
                PhotoSelector.takePhoto(fragment.activity, path, false, 1.0f) {
                    AppHooks.enter(18996)
                    if (it.isNullOrEmpty()) {
                        AppHooks.exit(18996)
                        return@takePhoto
                    }
                    // A non-empty callback result is not enough: the model changes only if the
                    // file at the path exists and has content.
                    if (!FileUtils.isFileNonEmpty(path)) {
                        AppHooks.exit(18996)
                        return@takePhoto
                    }
                    
                    Logger.log(LogFormatter.format("onTakePhoto():$path"))
                    // Remove the previously taken photo before replacing it
                    fragment.model.verify.value?.let { old -> FileUtils.deleteFile(old) }
                    fragment.model.verify.postValue(path)
                    
                    // detectFace is called here, with argument 1, instead of the
                    // detectFaceByGoogle call used for portraits. A failure shows the 4002 error,
                    // and the photo stays stored in the model.
                    if (!path.detectFace(1)) {
                        fragment.showResultError(
                            4002,
                            "真人认证照片未检测到人脸，请使用原相机并关闭美颜重新拍摄"
                        )
                    } else {
                        // Clears only the 4002 state, so any portrait failure under 4001 stays
                        // shown.
                        fragment.refreshFailureState(4002)
                    }
                    AppHooks.exit(18996)
                }
                // Sent on every click that reaches the camera branch, whatever the capture
                // callback later receives.
                PageTracker.instance.trackCameraXPage()
            }
            AppHooks.exit(18980)
        }
        job.bindTo(v)
        AppHooks.exit(19159)
    }
}
