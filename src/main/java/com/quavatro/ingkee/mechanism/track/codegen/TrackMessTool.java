package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 点击快捷回复工具后上报
 */
@IngKeeBaseView(linkModel = "mess_tool", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackMessTool implements ProguardKeep {

    /**
     * type：图片/1.  表情/2
     */
    public String tool = "";
}
