/*
 * Handles the check's Boolean on the main thread. A true result shows a new LowMemoryTipsDialog
 * for a live FragmentActivity and marks it shown in LowMemoryChecker. A false result dismisses any
 * shown dialog and passes true to the caller's callback.
 */
package com.galleza.windmoon

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.lowmemory.LowMemoryTipsDialog
import com.galleza.windmoon.LowMemoryChecker.dialog
import com.galleza.windmoon.LowMemoryChecker.dialogShown
import rx.functions.Action1

internal class LowMemoryResultAction(private val activity: Activity, private val onErrorCallback: ((Boolean) -> Unit)?) : Action1<Boolean> {
    override fun call(result: Boolean?) {
        MethodTrace.enter(9182)
        handleResult(result)
        MethodTrace.exit(9182)
    }

    private fun handleResult(shouldShowDialog: Boolean?) {
        MethodTrace.enter(9183)
        LogManager.log(formatLogMessage("LowMemory check complete shouldShow = $shouldShowDialog"))
        if (shouldShowDialog!!) {
            if (activity is FragmentActivity) {
                // Skipped when a dialog is already tracked, so repeated positive checks never
                // stack dialogs. Liveness is checked again just before showing.
                if (dialog == null && !activity.isDestroyed && !activity.isFinishing) {
                    dialog = LowMemoryTipsDialog(activity, LowMemoryDialogCallback())
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        dialog!!.showDialog()
                        dialogShown = true
                    }
                }
            }
        } else {
            // The dialog reference stays set here; only LowMemoryDialogCallback clears it.
            if (dialog != null && dialogShown) dialog?.dismiss()
            onErrorCallback?.invoke(!shouldShowDialog)
        }
        MethodTrace.exit(9183)
    }

}
