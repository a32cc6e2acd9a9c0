package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.update.AppUpdateUtils
import com.galleza.windmoon.Privacy

suspend fun openUserSettingAndCheckUpdate(view: View) {
    Privacy.faster(22908)
    val context = view.context
    UserSettingActivity.Builder(context).launch()
    // The update check runs only after the settings screen launch has been issued.
    AppUpdateUtils.checkUpdate(false)
    Privacy.fasterEnd(22908)
}
