package com.galleza.windmoon

import android.content.Context

/** The login module's outward service: opens a page (terms, privacy) over the login screens. */
interface ShareService {
    fun onShareWithImage(context: Context, url: String, title: String, showDialog: Boolean)

    /** After a login: the app's main page (see [RouterDelegate.openMain]). */
    fun openMain(context: Context, loginType: String, goHome: Boolean, from: String)
}

typealias Provider<T> = Supplier<T>

/**
 * The app's login service: pages open through the account notice handler, login reports go to
 * the reporter. Made, it is the login screens' delegate (Router.delegate), which their account
 * notices (ban, cooling-off, risk check) go to.
 */
class ShareHelper(val handler: AccountRiskHandler, val reporter: LoginReporter) : ShareService, RouterDelegate,
    AccountRiskHandler by handler {
    init {
        Router.delegate = this
    }

    override fun onShareWithImage(context: Context, url: String, title: String, showDialog: Boolean) {
        handler.showDialog(context, url, title, showDialog)
    }

    override fun openMain(context: Context, loginType: String, goHome: Boolean, from: String) {
        handler.showBindPhone(context, loginType, goHome, from)
    }
}
