/*
 * Marks the recommend_more_click Click event; the class has no fields and carries nothing beyond
 * its annotation.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "recommend_more_click", linkHelper = false, isDebugBuild = false, logType = LogType.Click)
public class TrackRecommendMoreClick implements ProguardKeep {}
