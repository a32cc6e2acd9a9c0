/*
 * Carries the same level and enter fields as pay_confirm for the pay_level_selected Click event,
 * but its annotation sets isDebugBuild to false.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "pay_level_selected", linkHelper = false, isDebugBuild = false, logType = LogType.Click)
public class TrackPayLevelSelected implements ProguardKeep {
    public String level = "";//充值等级
    public String enter = "";//入口标识
}
