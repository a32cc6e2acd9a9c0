/*
 * Handles declining an optional update: it clears the optional-prompt flag in UpdatePromptDialog
 * so a later optional prompt can show again, then records a "no" click for the update id.
 */
package com.galleza.windmoon

import android.content.DialogInterface
import com.galleza.soulmatch.track.UserLevelClickTrack
import com.galleza.soulmatch.update.entity.AppUpdateEntity

class NegativeClickListener(private val entity: AppUpdateEntity) : DialogInterface.OnClickListener {

    /**
     * 点击取消
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        MethodTrace.enter(4673)
        UpdatePromptDialog.setPromptShowing(false)
        TrackReporter.sendTrack(UserLevelClickTrack(entity.updateId, "no"))
        MethodTrace.exit(4673)
    }
}
