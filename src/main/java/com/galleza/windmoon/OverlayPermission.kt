/*
 * Checks whether the app may draw over other apps. If it may not, it opens the system settings
 * page for this app and shows a toast asking the user to re-enable the floating window. Below API
 * 23 the check always passes.
 */
package com.galleza.windmoon

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

object OverlayPermission {

    /**
     * Returns true if the overlay permission is granted; otherwise opens the
     * system settings screen for it and returns false.
     */
    @JvmStatic
    fun checkOverlayPermission(): Boolean {
        MethodTrace.enter(8098)
        // check permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(
                GlobalContext.getAppContext()
            )) {
            requestOverlayPermission(GlobalContext.getAppContext())
            ToastUtils.postToast("After grant this permission, re-enable floatingWindow")
            MethodTrace.exit(8098)
            return false
        }

        MethodTrace.exit(8098)
        return true
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun requestOverlayPermission(context: Context) {
        MethodTrace.enter(8100)
        // The package URI opens the overlay screen for this app only, and NEW_TASK is needed
        // because the application context is not an activity.
        val uri = Uri.parse("package:" + context.packageName)
        context.startActivity(Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            uri
        ).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
        MethodTrace.exit(8100)
    }
}
