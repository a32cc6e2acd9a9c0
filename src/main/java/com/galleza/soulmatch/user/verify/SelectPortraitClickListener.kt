/*
 * Click handler that lets the user pick one photo as the portrait, stores its path in the model
 * and runs face detection on it to set or clear the 4001 failure. Clicks the throttle check
 * rejects return at once. Otherwise the picker runs in a main-thread coroutine whose job is bound
 * to the clicked view.
 */
package com.galleza.soulmatch.user.verify

import android.view.View
import com.galleza.windmoon.AppHooks
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.Logger
import com.galleza.windmoon.PhotoSelector
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.detectFaceByGoogle
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SelectPortraitClickListener(
    private val fragment: UserVerifyInputFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        AppHooks.enter(19028)
        if (v.shouldThrottle()) {
            AppHooks.exit(19028)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            AppHooks.enter(19183)
            PhotoSelector.selectPhotos(fragment.activity, true, 1.0f, 4) {
                AppHooks.enter(19107)
                if (it.isNullOrEmpty()) {
                    AppHooks.exit(19107)
                    return@selectPhotos
                }
                // An empty result list or a null first item ends the callback without touching the
                // model.
                val path = it[0]?.path ?: let {
                    AppHooks.exit(19107)
                    return@selectPhotos
                }
                
                Logger.log(LogFormatter.format("onSelectPhoto():$path"))
                // LiveData.postValue queues the update for the main thread, so model readers may
                // see the new path only after this callback returns.
                fragment.model.portrait.postValue(path)
                // The path is stored before detection, so a faceless photo still becomes the
                // portrait. A pass clears only the 4001 state and leaves any 4002 failure in
                // place.
                if (!path.detectFaceByGoogle(0, false)) {
                    fragment.showResultError(4001, "当前头像未检测到人脸，请更换头像")
                } else {
                    fragment.refreshFailureState(4001)
                }
                AppHooks.exit(19107)
            }
            AppHooks.exit(19183)
        }
        job.bindTo(v)
        AppHooks.exit(19028)
    }
}
