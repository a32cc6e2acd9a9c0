package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 点关闭
 */
@IngKeeBaseView(linkModel = "login_close", logType = LogType.Click, isDebugBuild = false, linkHelper = true)
public class TrackLoginClose implements ProguardKeep {}
