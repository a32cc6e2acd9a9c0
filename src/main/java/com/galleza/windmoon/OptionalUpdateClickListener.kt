/*
 * Handles accepting an optional update: it clears the optional-prompt flag, records a "yes" click
 * for the update id, then starts the update through the proxy without a popup callback.
 */
package com.galleza.windmoon

import android.content.DialogInterface
import com.galleza.common.appupdate.entity.UpdateEntity
import com.galleza.soulmatch.track.UserLevelClickTrack
import com.galleza.soulmatch.update.entity.AppUpdateEntity

class OptionalUpdateClickListener(
    private val entity: AppUpdateEntity,
    private val proxy: UpdateProxy,
    private val updateEntity: UpdateEntity
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        MethodTrace.enter(4707)
        UpdatePromptDialog.setPromptShowing(false)
        TrackReporter.sendTrack(UserLevelClickTrack(entity.updateId, "yes"))
        // With a null popup, UpdateDownloadCallback passes a finished file straight to
        // onDownloadComplete and only the notification shows progress.
        proxy.show(updateEntity, null)
        MethodTrace.exit(4707)
    }
}
