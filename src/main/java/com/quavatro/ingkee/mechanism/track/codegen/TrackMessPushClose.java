package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 关闭Mess Push消息通知统计
 */
@IngKeeBaseView(linkModel = "mess_push_close", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackMessPushClose implements ProguardKeep {}
