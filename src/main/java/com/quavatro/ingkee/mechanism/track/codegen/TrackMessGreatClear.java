package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 零区清空上报
 */
@IngKeeBaseView(linkModel = "mess_great_clear", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackMessGreatClear implements ProguardKeep {}
