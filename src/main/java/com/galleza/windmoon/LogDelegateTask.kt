package com.galleza.windmoon

import android.content.Context

/** The SDK setup's login task: writes the signed-in uid to the log, which the APM reports carry from then on. */
class LogDelegateTask : StartupTask<Unit>() {
    override fun create(context: Context) {
        LogDelegate.getInstance().info("SdkInitTask", "login uid: " + UserManager.getInstance().uid)
    }
}
