/*
 * Click handler for the forced-update button: it records a "yes" click for the update id, then
 * starts the update through the proxy with a DownloadButtonCallback bound to the same dialog, so
 * download status is written on that dialog's button text.
 */
package com.galleza.windmoon

import android.content.DialogInterface
import com.galleza.common.appupdate.entity.UpdateEntity
import com.galleza.soulmatch.track.UserLevelClickTrack
import com.galleza.soulmatch.update.entity.AppUpdateEntity

class ForceUpdateClickListener(
    private val appEntity: AppUpdateEntity,
    private val proxy: UpdateProxy,
    private val updateEntity: UpdateEntity
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        MethodTrace.enter(4712)
        TrackReporter.sendTrack(UserLevelClickTrack(appEntity.updateId, "yes"))
        proxy.show(updateEntity, DownloadButtonCallback(dialog))
        MethodTrace.exit(4712)
    }
}
