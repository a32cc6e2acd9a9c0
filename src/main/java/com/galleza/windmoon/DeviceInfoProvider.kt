package com.galleza.windmoon

import android.content.Context
import com.tencent.mmkv.MMKV

/** The app's version name and the time it was first started, as APM reports carry them. */
object DeviceInfoProvider {
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** The start time stored under [key]; the first call stores the current time there. */
    fun getStartTime(key: String): String {
        val store = MMKV.defaultMMKV()
        return store.decodeString(key) ?: System.currentTimeMillis().toString().also { store.encode(key, it) }
    }
}
