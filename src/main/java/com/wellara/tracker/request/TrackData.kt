/*
 * Builds one tracking event: constructor arguments vary per event, and the body properties read
 * AppInfoProvider and Build when the object is built. As a data class, equals, hashCode and copy
 * use only the constructor parameters. Two events that differ only in time or uid are therefore
 * equal, and copy() runs the body again, taking a fresh time.
 */
package com.wellara.tracker.request

import android.os.Build
import com.galleza.windmoon.AppInfoProvider
import com.quavatro.ingkee.base.utils.ProguardKeep

data class TrackData(val event: String,
                             val seq: Int,
                             val liveid: String?,
                             val net_value: Int?,
                             val detail: String = "",
                             val stream_value: String? = AppInfoProvider.infoProvider?.getDeviceId()
                                     ?: "") : ProguardKeep {

    val sdk_version = "1.0.8"
    val app_name = AppInfoProvider.appName
    val app_version = AppInfoProvider.appVersion
    val system_version = Build.VERSION.SDK_INT.toString()
    val platform = 2
    val machine = "${Build.BRAND} ${Build.MODEL}"
    val app_first_start_time = AppInfoProvider.firstStartTime
    /**
     * Set once, in epoch milliseconds, when the event is created.
     */
    val time = System.currentTimeMillis()
    /**
     * Null when no info provider is set.
     */
    val uid = AppInfoProvider.infoProvider?.getUid()
    val pre_uid = AppInfoProvider.preUid
    /**
     * A null info provider yields 1, the same as the app in the background.
     */
    val mod = if (AppInfoProvider.infoProvider?.isBackground() == false) 0 else 1
    val camera = AppInfoProvider.camera
    val audio = AppInfoProvider.audio
    val storage = AppInfoProvider.storage

}
