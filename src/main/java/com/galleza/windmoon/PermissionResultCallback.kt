package com.galleza.windmoon

/**
 * Receives the answer to a runtime permission request; a Fragment's or an Activity's own
 * onRequestPermissionsResult fills it.
 */
interface PermissionResultCallback {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}
