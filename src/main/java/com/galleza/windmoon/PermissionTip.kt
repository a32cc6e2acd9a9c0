package com.galleza.windmoon

import android.app.Activity
import com.galleza.common.ui.dialog.IkAlertDialog

/** Tips for a permission the user has refused. */
object PermissionTip {
    /** An alert with the tip; its confirm button opens the app's settings page to grant it. */
    class Prompt {
        fun show(activity: Activity, message: String) {
            IkAlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("去设置") { dialog, _ ->
                    dialog.dismiss()
                    PermissionUtil.openAppSettings(activity)
                }
                .show()
        }
    }
}
