/*
 * Describes the user_profile Visit event, with isDebugBuild set to true. It names the viewed user
 * and the entry point, both empty strings by default.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "user_profile", linkHelper = false, isDebugBuild = true, logType = LogType.Visit)
public class TrackUserProfile implements ProguardKeep {
    public String obj_uid = "";//被观察的用户
    public String enter = "";//入口
}
