package com.galleza.windmoon

import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import androidx.core.content.ContextCompat

/** The app's runtime permissions. */
object PermissionUtils {
    /** True when every dangerous permission the manifest requests is granted. */
    @JvmStatic
    fun hasAllPermissions(): Boolean {
        val context = GlobalContext.getContext()
        val pm = context.packageManager
        val requested = pm.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions ?: return true
        return requested.filter { isDangerous(pm, it) }.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun isDangerous(pm: PackageManager, name: String) = try {
        pm.getPermissionInfo(name, 0).protectionLevel and PermissionInfo.PROTECTION_MASK_BASE ==
            PermissionInfo.PROTECTION_DANGEROUS
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
