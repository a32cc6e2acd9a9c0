package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 删除消息统计
 */
@IngKeeBaseView(linkModel = "mess_delete", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackMessDelete implements ProguardKeep {}
