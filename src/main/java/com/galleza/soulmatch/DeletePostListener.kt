/*
 * Handles the two buttons of the delete confirmation dialog for a timeline post. Confirming runs
 * the activity's deletePostRequest through requestWithProgress, and on success closes the activity
 * and removes the post from the current user's stored timeline. Either button dismisses the
 * dialog.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.PostApi
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.requestWithProgress
import com.galleza.windmoon.safeDismiss
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton

internal class DeletePostListener internal constructor(private val activity: TimelinePostActivity) :
    InkeDialogTwoButton.OnBtnClickListener {
    override fun onConfirm(dialog: InkeDialogTwoButton) {
        activity.requestWithProgress(PostApi::class.java,
            { deleteApi -> activity.deletePostRequest(deleteApi) },
            {
                activity.setHasFocus(true)
                activity.finish()
                // finish() does not tear the activity down at once, so getBean() still returns the
                // post that was just deleted.
                val item = activity.getBean().toEntity()
                // Runs only after the delete succeeds: the post leaves its author's stored
                // timeline.
                UserRepository.getCurrent().repository.removeUserTimeline(item)
                if (!activity.isFinishing) {
                    activity.finish()
                }
            },
            TimelinePostActivityInitTitleBar_3_1_1_3,
            onError = TimelinePostActivityInitTitleBar_3_1_1_4
        )
        dialog.safeDismiss()
    }

    override fun onCancel(dialog: InkeDialogTwoButton) {
        dialog.safeDismiss()
    }
}
