package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 已读打招呼统计
 */
@IngKeeBaseView(linkModel = "mess_greet_read", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackMessGreetRead implements ProguardKeep {}
