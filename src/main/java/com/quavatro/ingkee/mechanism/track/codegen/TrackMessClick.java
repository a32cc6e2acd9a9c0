package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 点击消息上报
 */
@IngKeeBaseView(linkModel = "mess_click", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackMessClick implements ProguardKeep {

    /**
     * 消息模块(打招呼)
     */
    public String type = "";
}
