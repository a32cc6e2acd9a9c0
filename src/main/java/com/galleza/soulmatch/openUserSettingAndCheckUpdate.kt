/*
 * Opens the user settings screen from the view's context, then records that no app update is
 * pending.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.update.AppUpdateUtils
import com.galleza.windmoon.Privacy

suspend fun openUserSettingAndCheckUpdate(view: View) {
    Privacy.faster(22908)
    val context = view.context
    // The screen is started first; the update flag is cleared only after this call returns.
    UserSettingActivity.Builder(context).handleMessage()
    // Opening the settings screen clears the pending-update dot.
    AppUpdateUtils.updateHasUpdate(false)
    Privacy.fasterEnd(22908)
}
