/*
 * Opens VideoDateSettingActivity with the passed context for the videodatesetting link, but only
 * for a logged-in user.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import com.galleza.soulmatch.link.VideoDateSettingActivity

/**
 * videodatesetting
 */
class VideoDateSettingUriHandler : UriHandler() {

    companion object {}

    override val pname: String = "videodatesetting"

    override val isEnabled: Boolean = true

    override fun navigate(
        context: Context,
        uri: Uri,
        input: Any?,
        outHandled: SettableLiveData<Boolean>
    ) {
        AppLog.debug("handle $uri, ${UserManager.ins().user}".formatLogMessage())
        // A logged-out user gets false and nothing is started; the log line above runs either way.
        if (!UserManager.ins().isLoggedIn) {
            outHandled.postValue(false)
            return
        }
        VideoDateSettingActivity.Launcher().start(context)
        outHandled.postValue(true)
    }
}
