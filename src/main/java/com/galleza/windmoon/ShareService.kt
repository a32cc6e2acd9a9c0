package com.galleza.windmoon

import android.content.Context

/** The login module's outward service: opens a page (terms, privacy) over the login screens. */
interface ShareService {
    fun onShareWithImage(context: Context, url: String, title: String, showDialog: Boolean)
}

typealias Provider<T> = Supplier<T>

/**
 * The app's login service: pages open through the account notice handler, login reports go to
 * the reporter.
 */
class ShareHelper(val handler: AccountRiskHandler, val reporter: LoginReporter) : ShareService {
    override fun onShareWithImage(context: Context, url: String, title: String, showDialog: Boolean) {
        handler.showDialog(context, url, title, showDialog)
    }
}
