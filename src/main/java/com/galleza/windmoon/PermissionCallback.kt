/*
 * Permission result callback whose two methods default to tracing only, so implementers override
 * just what they need.
 */
package com.galleza.windmoon

interface PermissionCallback {
    fun onPermissionsGranted(perms: List<String>) {
        MethodTrace.enter(19433)
        MethodTrace.exit(19433)
    }

    fun onPermissionsDenied(perms: List<String>) {
        MethodTrace.enter(19434)
        MethodTrace.exit(19434)
    }
}
