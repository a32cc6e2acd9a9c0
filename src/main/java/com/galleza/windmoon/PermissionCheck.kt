/*
 * Wraps ContextCompat.checkSelfPermission in a @JvmStatic method so Java callers can call
 * PermissionCheck.checkPermission directly.
 */
package com.galleza.windmoon

import android.content.Context
import androidx.core.content.ContextCompat

object PermissionCheck {
    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    @JvmStatic
    fun checkPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)
}
