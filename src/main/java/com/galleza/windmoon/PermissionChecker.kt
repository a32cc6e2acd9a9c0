package com.galleza.windmoon

/** Whether runtime permissions are granted, as [PermissionUtil] checks them. */
object PermissionChecker {
    @JvmStatic
    fun hasPermissions(vararg perms: String): Boolean = PermissionUtil.getDeniedPerms(arrayOf(*perms)).isEmpty()
}
