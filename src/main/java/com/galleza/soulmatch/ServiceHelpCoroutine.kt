/*
 * Opens the url_help_kefu page in InKeWebActivity through openLinkNoLimit, with long-click turned
 * off on the page.
 */
package com.galleza.soulmatch

import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam

/**
 * 联系在线客服.
 */
fun ServiceHelpCoroutine(activity: CompleteInfoActivity) {
    val param = WebKitParam(activity.getString(R.string.url_help_kefu), true)
    param.canLongClick = false
    InKeWebActivity.openLinkNoLimit(activity, param)
}
