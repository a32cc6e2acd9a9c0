package com.galleza.windmoon

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import com.galleza.soulmatch.RouterActivity

/** The app's link router as the push receivers and the login service reach it. */
object DeepLinkRouter {
    @JvmStatic
    val router: DeepLinkRouter get() = this

    /** Goes home from [activity]; the live data tells when that navigation has finished. */
    fun resultFor(activity: Activity): LiveData<Boolean> = RouterManager.navigateHome(activity)

    @JvmStatic
    fun openLink(application: Application, link: String) = RouterManager.openLink(application, link)

    /** An intent that opens [link] through the router activity, from outside an activity. */
    @JvmStatic
    fun createIntent(link: String): Intent = RouterManager.buildViewIntent(link)
        .setClass(GlobalContext.getAppContext(), RouterActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
