package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 收藏直播点击上报
 */
@IngKeeBaseView(linkModel = "mytab_collection_click", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackMytabCollectionClick implements ProguardKeep {}
