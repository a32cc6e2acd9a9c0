package com.galleza.windmoon

import com.galleza.soulmatch.base.BaseActivity

/** Resolves the result of a picture taken with CameraUtils.takePicture (request code 0xFF00 or token). */
object PictureResultResolver {
    /** The taken picture's file path for the token, or null when there is none. */
    fun resolvePath(activity: BaseActivity, token: Int): String? =
        CameraUtils.requestPathWith(activity, token).ifEmpty { null }
}
