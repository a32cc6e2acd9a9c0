/*
 * Rx action that re-checks a portrait file for a face and shows the 4001 error only when that file
 * is still the fragment's current portrait.
 */
package com.galleza.soulmatch.user.verify

import com.galleza.windmoon.AppHooks
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.detectFaceByGoogle
import rx.functions.Action1

internal class PortraitCheckAction(
    private val path: String,
    private val fragment: UserVerifyInputFragment
) : Action1<Any> {
    override fun call(data: Any?) {
        AppHooks.enter(19007)
        // The cast throws ClassCastException for any payload that is not a String, null included.
        checkPortrait(data as String)
        AppHooks.exit(19007)
    }
    
    fun checkPortrait(checkedPath: String) {
        AppHooks.enter(19008)
        // An empty or missing file is skipped before face detection runs, and the check against
        // the constructor path drops the error for a portrait that has since been replaced in the
        // model.
        if (FileUtils.isFileNonEmpty(checkedPath) && (!checkedPath.detectFaceByGoogle(0, false)) && path == fragment.model.portrait.value) {
            fragment.showResultError(4001, "当前头像未检测到人脸，请更换头像")
        }
        AppHooks.exit(19008)
    }
}
