/*
 * Carries the fields of the pay_confirm Click event, a level and an entry mark, as public strings
 * that stay empty until assigned.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "pay_confirm", linkHelper = false, isDebugBuild = true, logType = LogType.Click)
public class TrackPayConfirm implements ProguardKeep {
    public String level = "";//充值等级
    public String enter = "";//入口标识
}
