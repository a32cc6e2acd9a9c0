/*
 * Handles the "guardian" route. It reads the uid query parameter, checks that the current activity
 * is a live FragmentActivity, and then opens the user guard dialog on it. It posts false for a
 * missing or unparsable uid or an unusable activity, and true once the dialog call returns.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.galleza.windmoon.GuardDialogHelper as GuardDialogLauncher
import com.tencent.bugly.crashreport.CrashReport

class UserGuardianRoute : BaseRoute() {
    override val pname: String = "guardian"
    override val isEnabled: Boolean = true

    override fun handle(context: Context, uri: Uri, remain: Any?, result: RouteFlag<Boolean>) {
        RouteLog.log("Route:UserGuardianRoute, appUri = $uri")
        // A missing parameter and a parse failure such as "12a" both give -1. Only the failure is
        // logged and sent to CrashReport.
        val uid: Int = try {
            uri.getQueryParameter("uid")?.toInt() ?: -1
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(Exception("UserGuardianRoute, parse uid error", e))
            -1
        }

        // Because -1 is the sentinel, a literal uid=-1 in the URI is rejected too.
        if (uid == -1) {
            RouteLog.log("Route:UserGuardianRoute, userid = " +
                    uid + " is not validate")
            result.postValue(false)
            return
        }

        val activity = ActivityTracker.currentActivity
        if (activity == null || activity.isFinishing || activity.isDestroyed || activity !is FragmentActivity) {
            RouteLog.log("UserGuardianRoute: failure, activity = $activity, finish" +
                    " ? = ${activity?.isFinishing ?: true || activity?.isDestroyed ?: true}")
            result.postValue(false)
            return
        }

        GuardDialogLauncher.showUserGuardDialog("im_tips",
                activity,
                uid)
        // True is posted as soon as the dialog is shown, whatever the user then does.
        result.postValue(true)
    }

    companion object GuardianRouteCompanion
}
