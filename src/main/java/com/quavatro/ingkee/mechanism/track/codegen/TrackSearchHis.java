/*
 * Marks the search_his Click event; the class declares no fields and carries nothing beyond its
 * annotation.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "search_his", linkHelper = false, isDebugBuild = false, logType = LogType.Click)
public class TrackSearchHis implements ProguardKeep {}
