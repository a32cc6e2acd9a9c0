/*
 * A URI action named goTaskCenter that is always enabled. Handling it logs the URI, opens the
 * url_user_task page in the in-app web activity, then posts true to the flag.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import com.galleza.soulmatch.R
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam

class GoTaskCenterAction : UriAction() {
    override val isEnabled: Boolean get() {
        return true
    }

    override val pname: String get() {
        return "goTaskCenter"
    }

    override fun handle(
        context: Context,
        inkeUri: Uri,
        channel: Any?,
        flag: PostableValue<Boolean>
    ) {
        AppLog.log(LogFormat.formatLogMessage("uri = $inkeUri"))
        InKeWebActivity.openLink(context, WebKitParam(ResUtil.getString(R.string.url_user_task), true))
        // The channel argument is not used.
        flag.postValue(true)
    }

    companion object
}
