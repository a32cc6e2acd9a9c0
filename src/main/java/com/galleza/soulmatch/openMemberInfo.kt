/*
 * Opens the member-info web page in the in-app web view from the given view's context.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.Privacy
import com.galleza.windmoon.resString
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam

suspend fun openMemberInfo(view: View) {
    Privacy.faster(23086)
    // This page opens through plain openLink, not openLinkNoLimit.
    InKeWebActivity.openLink(view.context, WebKitParam(R.string.url_user_member_info.resString(), true))
    Privacy.fasterEnd(23086)
}
