/*
 * Reads the app's version name from its own package info through PackageManager. If the lookup
 * throws, it prints the stack trace and returns the empty starting value.
 */
package com.galleza.windmoon

import android.content.Context
import android.content.pm.PackageManager

object AppVersionUtils {
    @JvmStatic
    fun getAppVersionName(context: Context): String {
        var versionName = ""
        try {
            // ---get the package info---
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            versionName = packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return versionName
    }
}
