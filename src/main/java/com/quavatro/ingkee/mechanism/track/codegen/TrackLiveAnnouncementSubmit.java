package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 直播开始行为上报
 */
@IngKeeBaseView(linkModel = "live_announcement_submit", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackLiveAnnouncementSubmit implements ProguardKeep {

    /**
     * 点击按钮(发布)
     */
    public String button = "";
    /**
     * 直播间类型: 开播/1  暂停后继续直播/2
     */
    public String live_type = "";
}
