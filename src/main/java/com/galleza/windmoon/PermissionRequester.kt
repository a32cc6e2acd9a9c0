package com.galleza.windmoon

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

/**
 * Asks for runtime permissions and hands the answer to the asker's [PermissionCallbacks]. When the
 * user refused before, the rationale is shown first.
 */
object PermissionRequester {
    interface PermissionCallbacks : ActivityCompat.OnRequestPermissionsResultCallback {
        fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>)

        fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>)
    }

    @JvmStatic
    fun requestPermissions(activity: Activity, rationale: String, requestCode: Int, vararg perms: String) {
        if (perms.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    ActivityCompat.requestPermissions(activity, arrayOf(*perms), requestCode)
                }
                .show()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(*perms), requestCode)
        }
    }

    /** Asks without a rationale; the answer comes to the activity's onRequestPermissionsResult. */
    @JvmStatic
    fun requestPermissions(activity: Activity, perms: Array<String>, requestCode: Int) {
        PermissionHelper.requestPermissions(activity, perms, requestCode)
    }

    /** Splits the answer into granted and denied permissions and tells each receiver of both. */
    @JvmStatic
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        vararg receivers: PermissionCallbacks
    ) {
        val granted = mutableListOf<String>()
        val denied = mutableListOf<String>()
        permissions.forEachIndexed { i, perm ->
            if (grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED) granted += perm else denied += perm
        }
        receivers.forEach {
            if (granted.isNotEmpty()) it.onPermissionsGranted(requestCode, granted)
            if (denied.isNotEmpty()) it.onPermissionsDenied(requestCode, denied)
        }
    }
}
