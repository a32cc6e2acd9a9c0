/*
 * Handles the two buttons of the report confirmation dialog. Confirming sends reportPostRequest
 * through requestWithProgress with the activity's handlers, and either button dismisses the
 * dialog.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.PostApi
import com.galleza.windmoon.requestWithProgress
import com.galleza.windmoon.safeDismiss
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton

internal class ReportPostListener internal constructor(private val activity: TimelinePostActivity) :
    InkeDialogTwoButton.OnBtnClickListener {
    override fun onConfirm(dialog: InkeDialogTwoButton) {
        activity.requestWithProgress(PostApi::class.java,
            { reportApi -> activity.reportPostRequest(reportApi) },
            TimelinePostActivityInitTitleBar_3_1_2_2, TimelinePostActivityInitTitleBar_3_1_2_3,
            onError = TimelinePostActivityInitTitleBar_3_1_2_4
        )
        // The dialog closes as soon as the request starts, without waiting for its result.
        dialog.safeDismiss()
    }

    override fun onCancel(dialog: InkeDialogTwoButton) {
        dialog.safeDismiss()
    }
}
