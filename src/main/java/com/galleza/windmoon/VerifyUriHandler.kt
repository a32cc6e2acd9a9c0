/*
 * Routes the verify link to UserVerifyActivity and posts true when it opens the screen, false
 * otherwise. The link check must pass and ensureNotLinking() must return false for the screen to
 * open.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.user.verify.UserVerifyActivity

class VerifyUriHandler : UriHandler() {

    companion object {}

    override val pname: String = "verify"

    override val isEnabled: Boolean = false

    override fun navigate(
        context: Context,
        uri: Uri,
        sender: Any?,
        callHandler: LiveValue<Boolean>
    ) {
        if (SystemConfigProvider.linkCheck() && !VideoLinkOne2OneActivity.ensureNotLinking()) {
            UserVerifyActivity.Launcher(context).start()
            callHandler.postValue(true)
        } else {
            callHandler.postValue(false)
        }
    }
}
