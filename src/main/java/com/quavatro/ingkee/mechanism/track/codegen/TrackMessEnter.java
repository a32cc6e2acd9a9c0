package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 进入消息详情操作history时上报
 */
@IngKeeBaseView(linkModel = "mess_enter", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackMessEnter implements ProguardKeep {

    /**
     * 发送者ID
     */
    public String obj_uid = "";
    /**
     * globarchat消息页未开播时进入：/mess/GreetMsgChat，开播时：liveActivity
     */
    public String enter = "";
}
