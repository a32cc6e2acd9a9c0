package com.galleza.windmoon

import com.wellara.ikstartup.core.LogUtil

/**
 * Prepares the startup framework before the first batch (create): the cost log under the files
 * directory, its level, and the app's name and version for the report.
 */
object AppStartup {
    fun prepare() {
        val context = GlobalContext.getContext()
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        StartupManager.init(
            "soulmatch",
            version,
            context.filesDir.path + "/ikstartup",
            if (GlobalContext.isDebuggable()) LogUtil.LogLevel.DEBUG else LogUtil.LogLevel.ERROR,
            0,
            null
        )
    }
}
