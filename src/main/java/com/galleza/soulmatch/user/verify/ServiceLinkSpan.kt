/*
 * Clickable text span that opens the web page from the string resource R.string.url_inke_kefu in
 * InKeWebActivity when tapped.
 */
package com.galleza.soulmatch.user.verify

import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.windmoon.AppHooks
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam

class ServiceLinkSpan internal constructor(
    private val activity: FragmentActivity,
    private val fragment: UserVerifyInputFragment
) : ClickableSpan() {
    override fun onClick(widget: View) {
        AppHooks.enter(19064)
        // The URL is read through the fragment's getString at tap time, so the fragment must still
        // be attached to a context then, or the call throws IllegalStateException.
        InKeWebActivity.openLink(
            activity,
            WebKitParam(fragment.getString(R.string.url_inke_kefu))
        )
        AppHooks.exit(19064)
    }
}
