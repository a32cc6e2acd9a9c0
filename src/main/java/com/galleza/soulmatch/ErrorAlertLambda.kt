/*
 * Error callback taking a code and a message. One code launches the video date settings screen
 * from the view's context; any other code shows the message in an alert instead.
 */
package com.galleza.soulmatch

import android.view.Gravity
import android.view.View
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.link.VideoDateSettingActivity
import com.galleza.windmoon.MethodTrace

class ErrorAlertLambda(private val view: View) : (Int, String) -> Unit {
    override fun invoke(code: Int, message: String) {
        MethodTrace.enter(18252)
        // Error 101002 opens the video date settings instead of an alert
        if (code == 101002) {
            VideoDateSettingActivity.Launcher().start(view.context)
        } else {
            // The message is centered horizontally, and the alert's only button just dismisses it.
            IkAlertDialog.Builder(view.context)
                .setMessageWithColor(message, Gravity.CENTER_HORIZONTAL)
                .setNeutralButton("知道了", DismissDialogListener2)
                .show()
        }
        MethodTrace.exit(18252)
    }
}
