/*
 * Handles taps on the setting button. It asks VideoAppointmentService for info, opens
 * VideoDateSettingActivity when that succeeds, and otherwise shows an alert with the returned
 * errorMsg. A loading dialog is built up front and shown only through the LoadingHandler passed
 * along with the request.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.link.VideoDateSettingActivity
import com.galleza.windmoon.LoadingHandler
import com.galleza.windmoon.VideoAppointmentService
import com.galleza.windmoon.attach
import com.galleza.windmoon.requestWithPresent
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.showSafely
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingClickListener(private val outer: UserInfoObserver<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        if (shouldThrottle(v)) return
        GlobalScope.launch(Dispatchers.Main) {
            // A null context ends the coroutine before any dialog or request is made.
            val context = v.context ?: return@launch
            val loading = IkLoadingDialog.Builder(context).create()
            // The arguments are, in order: the service call, the success block, the block that
            // reads errorMsg, and the loading handler.
            outer.fragment.requestWithPresent(VideoAppointmentService::class.java, { it.getInfo() }, { _ ->
                VideoDateSettingActivity.Launcher().start(context)
            }, { data ->
                val msg = data.errorMsg
                // A null errorMsg becomes an empty string, so the alert still appears with only
                // its dismiss button.
                IkAlertDialog.Builder(context)
                        .setMessageWithColor(msg ?: "", 1)
                        .setNegativeButton("知道了") { dialog, _ -> dialog.dismiss() }
                        .show()
            }, LoadingHandler {
                // The dialog built above is shown only when requestWithPresent invokes this
                // handler.
                loading.showSafely()
            })
        }.attach(v)
    }
}
