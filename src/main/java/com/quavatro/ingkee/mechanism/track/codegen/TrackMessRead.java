package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 已读消息统计
 */
@IngKeeBaseView(linkModel = "mess_read", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackMessRead implements ProguardKeep {}
