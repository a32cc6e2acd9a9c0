/*
 * Declares the Click event mess_action with no fields, so it carries nothing beyond its
 * annotation.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "mess_action", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackMessAction implements ProguardKeep {}
