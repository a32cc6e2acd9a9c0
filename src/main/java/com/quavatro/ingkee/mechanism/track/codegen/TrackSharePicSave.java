/*
 * Records the share_pic_save Click event with one live_uid string, empty until set.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "share_pic_save", linkHelper = false, isDebugBuild = false, logType = LogType.Click)
public class TrackSharePicSave implements ProguardKeep {
    public String live_uid = "";//自己用户的uid
}
