/*
 * Turns a selection in the post action menu into a confirmation dialog. Code 1 opens a report
 * dialog handled by ReportPostListener, code 2 opens a delete dialog handled by
 * DeletePostListener, and any other code does nothing.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.safeShow
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton

internal class PostActionMenuCallback internal constructor(private val activity: TimelinePostActivity) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        // Returning here means no dialog is built on an activity that is closing or already
        // destroyed.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (it == 1) { //举报
            val dialog = InkeDialogTwoButton(activity)
            dialog.hideTitle()
            dialog.setContent("确认举报该动态?")
            val confirm = ""
            if (!confirm.isNullOrBlank()) {
                dialog.setConfirmText("")
            }
            dialog.setOnBtnClickListener(ReportPostListener(activity))
            dialog.safeShow()
        } else if (it == 2) {
            val dialog = InkeDialogTwoButton(activity)
            dialog.hideTitle()
            dialog.setContent("确认删除该动态?")
            val confirm = ""
            if (!confirm.isNullOrBlank()) {
                dialog.setConfirmText("")
            }
            dialog.setOnBtnClickListener(DeletePostListener(activity))
            dialog.safeShow()
        }
    }
}
