/*
 * Clickable span for the second link label in the privacy dialog text. A tap that ClickThrottle
 * does not drop opens a page whose address and title come from string resources. The span draws in
 * the given color without an underline.
 */
package com.galleza.windmoon

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.quavatro.tenon.login.R

class PrivacyPolicySpan(private val context: Context, private val textColor: Int, private val contentAppend: String): ClickableSpan() {
    override fun onClick(widget: View) {
        MethodTrace.enter(95249)
        if (ClickThrottle.shouldThrottle(widget)) {
            MethodTrace.exit(95249)
            return
        }
        val url = AppContext.getString(R.string.url_inke_privacy)
        val title = AppContext.getString(R.string.login_terms_secret)
        // A registered web router takes precedence. Otherwise WebPageService from
        // ServiceRegistry opens the page.
        WebRouterHolder.router?.let {
            it.open(context, url, title, false)
        } ?: ServiceRegistry.get(WebPageService::class.java)
                .open(context, url, title, false)
        MethodTrace.exit(95249)
    }

    override fun updateDrawState(ds: TextPaint) {
        MethodTrace.enter(95250)
        // super sets the default link color and underline first. The overrides below must come
        // after it, or they would be undone.
        super.updateDrawState(ds)
        with(ds) {
            color = textColor
            isUnderlineText = false
        }
        MethodTrace.exit(95250)
    }
}
