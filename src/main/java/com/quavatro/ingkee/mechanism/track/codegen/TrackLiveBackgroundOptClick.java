package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 直播背景行为操作上报
 */
@IngKeeBaseView(linkModel = "live_background_opt_click", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackLiveBackgroundOptClick implements ProguardKeep {

    /**
     * 点击背景图片id
     */
    public String background_id = "";
}
