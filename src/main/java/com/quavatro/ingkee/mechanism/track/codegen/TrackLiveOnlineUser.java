/*
 * Carries two string fields for the Click event keyed live_online_user.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * Both boolean flags are set false for this event.
 */
@IngKeeBaseView(linkModel = "live_online_user", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackLiveOnlineUser implements ProguardKeep {

    /**
     * 主播id
     */
    public String live_id = "";
    /**
     * 直播间id
     */
    public String live_uid = "";
}
