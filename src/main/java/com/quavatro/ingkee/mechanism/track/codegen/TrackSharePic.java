/*
 * Carries the share_pic Click event's single live_uid string, which starts empty.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "share_pic", linkHelper = false, isDebugBuild = false, logType = LogType.Click)
public class TrackSharePic implements ProguardKeep {
    public String live_uid = "";
}
