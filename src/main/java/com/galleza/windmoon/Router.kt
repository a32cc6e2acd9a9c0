package com.galleza.windmoon

import android.content.Context

/**
 * What the login screens hand their outcomes to: the account notices ([AccountRiskHandler]) and
 * opening the main page after a login.
 */
interface RouterDelegate : AccountRiskHandler {
    fun openMain(context: Context, loginType: String, goHome: Boolean, from: String)
}

/** The login module's links out: the app's link router and, once the app sets it, its delegate. */
object Router {
    @JvmStatic
    val handler: DeepLinkRouter
        get() = DeepLinkRouter

    @JvmField
    var delegate: RouterDelegate? = null
}
