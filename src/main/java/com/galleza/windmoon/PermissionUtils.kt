package com.galleza.windmoon

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.galleza.soulmatch.R

/**
 * The app's runtime permissions. The start permissions (storage and phone state) are asked for by
 * the launcher before it goes on; a logged-in user is also asked for location, video and phone.
 */
object PermissionUtil {
    private val storagePerms = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    @JvmField
    val locationPerms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @JvmField
    val videoPerms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    @JvmField
    val phonePerms = arrayOf(Manifest.permission.READ_PHONE_NUMBERS)

    @JvmStatic
    fun getStartPerms(): Array<String> = storagePerms + Manifest.permission.READ_PHONE_STATE

    /** True when every start permission is granted. */
    @JvmStatic
    fun hasAllPermissions(): Boolean = checkPermissions(true)

    /** True when the start permissions, storage ones only if withStorage, are granted. */
    @JvmStatic
    fun checkPermissions(withStorage: Boolean): Boolean =
        getDeniedPerms(getStartPerms().filter { withStorage || it !in storagePerms }.toTypedArray()).isEmpty()

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    @JvmStatic
    fun checkPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)

    @JvmStatic
    fun getDeniedPerms(perms: Array<String>): Array<String> {
        val context = GlobalContext.getContext()
        return perms.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
    }

    @JvmStatic
    fun hasStoragePermissionsOnly(perms: List<String>): Boolean = perms.all { it in storagePerms }

    @JvmStatic
    fun getPermissionTip(context: Context): String =
        "${context.getString(R.string.app_name)}需要存储和电话权限才能正常使用，请在设置-权限中允许。"

    /** Opens the system settings page of this app, where its permissions are granted. */
    @JvmStatic
    fun openAppSettings(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}

typealias PermissionUtils = PermissionUtil
