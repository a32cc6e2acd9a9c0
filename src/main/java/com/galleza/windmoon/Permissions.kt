package com.galleza.windmoon

import android.Manifest
import android.content.Context
import androidx.core.content.ContextCompat

/** Runtime permission checks and the permission groups screens ask for. */
object Permissions {
    /** Fine and coarse location, asked for together. */
    @JvmField
    val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app. */
    fun checkSelfPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
