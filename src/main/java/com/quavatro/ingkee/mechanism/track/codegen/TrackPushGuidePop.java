/*
 * Marks the push_guide_pop Visit event; the class declares no fields and carries nothing beyond
 * its annotation.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "push_guide_pop", linkHelper = false, isDebugBuild = false, logType = LogType.Visit)
public class TrackPushGuidePop implements ProguardKeep {}
