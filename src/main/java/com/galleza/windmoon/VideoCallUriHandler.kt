/*
 * Handles videocall links by reading the other query parameter as a number and asking LinkCallApi
 * about that user. If the answer shows no call and no link is in progress, it opens the peer route
 * built from that number through the application context.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity

/**
 * videocall:?other=<number>
 */
class VideoCallUriHandler : UriHandler() {

    companion object {}

    override val pname: String = "videocall"

    override val isEnabled: Boolean = true

    override fun navigate(
        context: Context,
        uri: Uri,
        sender: Any?,
        callHandler: SettableLiveData<Boolean>
    ) {
        AppLog.debug("uri = $uri".formatLogMessage())
        val str = uri.getQueryParameter("other").orEmpty()

        // Only a non-blank, all-digit other within int range is used; otherwise nothing is opened, but the link
        // is still reported handled.
        val other = str.toIntOrNull()
        // For example, other=-5 parses as an int but fails isDigitsOnly, so no request is made.
        if (str.isNotBlank() && TextUtils.isDigitsOnly(str) && other != null) {
            LinkCallApi.checkWaitStatus(other)
                .observeNonNullOnce { result ->
                    if (!result.isSuccess) {
                        return@observeNonNullOnce
                    }
                    result.data?.let { data ->
                        AppLog.debug(
                            "hasCall=${data.hasCall()}, linking=${VideoLinkOne2OneActivity.isLinking}"
                                .formatLogMessage()
                        )
                        if (!data.hasCall() && !VideoLinkOne2OneActivity.isLinking) {
                            LinkRouter.openLink(
                                GlobalContext.getApplication(),
                                MessageRoute.buildPeerUri(other)
                            )
                        }
                    }
                }
        }
        // This is posted at once, before the asynchronous status check answers, so the caller sees
        // true even when no link is opened later.
        callHandler.postValue(true)
    }
}
