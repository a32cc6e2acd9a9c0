package com.galleza.windmoon

import android.Manifest
import android.os.Build

/** The app and device facts that the native crash handler and the tracker's records carry. */
object AppInfoProvider {
    /** Set by [TrackerConfig.init]. */
    @Volatile var appName: String = ""
    @Volatile var appVersion: String = ""
    @Volatile var firstStartTime: String = ""
    @Volatile var infoProvider: TrackerInfoProvider? = null

    @Volatile private var seenUid: Int? = null
    @Volatile private var previousUid: Int? = null

    /** The uid the tracker saw before the current one (kept when the signed-in uid changes). */
    val preUid: Int?
        @Synchronized get() {
            val uid = infoProvider?.getUid()
            if (uid != seenUid) {
                previousUid = seenUid
                seenUid = uid
            }
            return previousUid
        }

    /** Whether the app holds the camera, microphone and storage permissions. */
    val camera: Boolean get() = PermissionChecker.hasPermissions(Manifest.permission.CAMERA)
    val audio: Boolean get() = PermissionChecker.hasPermissions(Manifest.permission.RECORD_AUDIO)
    val storage: Boolean get() = PermissionChecker.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** The device's ABIs, comma-separated. */
    fun linkHelper(): String = Build.SUPPORTED_ABIS.joinToString(",")

    fun getDeviceModel(): String = Build.MODEL
}
