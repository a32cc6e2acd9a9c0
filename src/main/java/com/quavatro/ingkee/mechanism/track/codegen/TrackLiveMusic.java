package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 点击音乐
 */
@IngKeeBaseView(linkModel = "live_music", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackLiveMusic implements ProguardKeep {

    /**
     * string 类型（连麦连麦中连麦2连麦3连麦4、观众、pk）
     */
    public String live_type = "";
    /**
     * int 开播：直播间id     连麦/pk：连麦或pk的id（作区分）
     */
    public String live_id = "";
}
