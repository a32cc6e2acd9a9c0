/*
 * Reports the user_level_up Visit event; up_id is an int, so an unset level reads as 0 rather than
 * empty.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "user_level_up", linkHelper = false, isDebugBuild = false, logType = LogType.Visit)
public class TrackUserLevelUp implements ProguardKeep {
    public int up_id;//上一个等级
}
