package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 个人金币收藏直播时，点击进入直播间
 */
@IngKeeBaseView(linkModel = "live_enter_golden", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackLiveEnterGolden implements ProguardKeep {

    /**
     * 直播间ID
     */
    public String live_id = "";
}
