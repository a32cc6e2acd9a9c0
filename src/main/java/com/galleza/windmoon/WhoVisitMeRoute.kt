/*
 * Handles the "whovisitme" route. It posts false unless a user is logged in and the current
 * activity is a FragmentActivity. Otherwise it loads user info and opens UserWatchMeActivity,
 * passing the user's VIP flag.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.UserWatchMeActivity

class WhoVisitMeRoute : BaseRoute() {
    override val pname: String get() = "whovisitme"
    override val isEnabled: Boolean get() = true
    override fun handle(
        context: Context,
        filter: Uri,
        data: Any?,
        result: ResultData<Boolean>
    ) {
        val url = filter.toString()
        LogHelper.log(
            ("handle " + url + ", " + UserManager.getInstance().getUid()).formatLog()
        )
        if (!UserManager.getInstance().isLoggedIn()) {
            result.postValue(false)
            return
        }
        // The loader and the launcher both need a FragmentActivity, so any other activity type
        // ends the route as not handled.
        val activity = ActivityTracker.getCurrentActivity()
        if (activity !is FragmentActivity) {
            result.postValue(false)
            return
        }
        UserInfoLoader.user(
            CurrentUser.getChildView(),
            activity
        ) {
            // Nothing is launched if the loaded info or its user is null.
            it?.let {
                if (it.user != null) {
                    val vip = it.user.isVip
                    val url = filter.toString()
                    LogHelper.log(
                        ("WhoVisitMeRoute handle " + url + ", " + UserManager.getInstance()
                            .getUid() + " isVip=" + vip).formatLog()
                    )
                    UserWatchMeActivity.Launcher(activity, vip).launch()
                }
            }
        }
        // True is posted right after the load is requested, not after the screen opens. It is
        // posted even if the user later turns out to be null.
        result.postValue(true)
    }

    companion object
}
