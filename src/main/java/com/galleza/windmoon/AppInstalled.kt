package com.galleza.windmoon

import android.content.Context
import android.content.pm.PackageManager

/** True when the app [packageName] is installed on this device. */
fun isAppInstalled(context: Context, packageName: String): Boolean = try {
    context.packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/** The parameters as "key=value" pairs joined by '&', for logging. */
fun joinParams(params: Map<String, String>): String = params.entries.joinToString("&") { "${it.key}=${it.value}" }

/** True when the app [packageName] is installed on this device. */
@JvmName("isInstalled")
fun Context.isAppInstalled(packageName: String): Boolean = isAppInstalled(this, packageName)
