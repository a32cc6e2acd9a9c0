package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 粉丝推送上报
 */
@IngKeeBaseView(linkModel = "live_fans_push_click", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackLiveFansPushClick implements ProguardKeep {

    /**
     * 直播间ID
     */
    public String live_id = "";
}
