/*
 * Holds the share_copy_url Click event's single field, the room host's uid, as a string that is
 * empty until set.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "share_copy_url", linkHelper = false, isDebugBuild = false, logType = LogType.Click)
public class TrackShareCopyUrl implements ProguardKeep {
    public String live_uid = "";//房间主播uid
}
