package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 交友中心二级页接口统计
 */
@IngKeeBaseView(linkModel = "mess_type", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackMessType implements ProguardKeep {

    /**
     * button名称【打招呼】
     */
    public String button = "";
}
