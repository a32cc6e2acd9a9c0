/*
 * Opens LinkMatchActivity for the videomatch link. It launches from the activity on top of
 * ActivityStack rather than from the passed context.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import com.galleza.soulmatch.link.LinkMatchActivity
import androidx.fragment.app.FragmentActivity

/**
 * videomatch:
 */
class VideoMatchUriHandler : UriHandler() {

    companion object {}

    override val pname: String = "videomatch"

    override val isEnabled: Boolean = true

    override fun navigate(
        context: Context,
        uri: Uri,
        sender: Any?,
        callHandler: SettableLiveData<Boolean>
    ) {
        AppLog.debug("uri = $uri".formatLogMessage())
        val currentActivity = ActivityStack.getCurrentActivity()
        // With no current activity, or one that is not a FragmentActivity, the link is reported
        // unhandled and nothing opens.
        if (currentActivity !is FragmentActivity) {
            callHandler.postValue(false)
            return
        }
        LinkMatchActivity.Launcher(currentActivity, 2).start()
        callHandler.postValue(true)
    }
}
