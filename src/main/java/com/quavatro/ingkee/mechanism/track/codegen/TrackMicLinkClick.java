package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 接受邀请连麦统计
 */
@IngKeeBaseView(linkModel = "mic_link_click", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackMicLinkClick implements ProguardKeep {

    /**
     * normal:主播列表点击
     * global:全局弹窗点击
     */
    public String type;
}
