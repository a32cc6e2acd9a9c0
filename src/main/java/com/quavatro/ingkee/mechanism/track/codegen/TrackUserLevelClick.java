/*
 * Records the user_level_click Click event with an int level that starts at 0 and a type string
 * that starts empty.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "user_level_click", linkHelper = false, isDebugBuild = false, logType = LogType.Click)
public class TrackUserLevelClick implements ProguardKeep {
    public int up_id;//上一个等级
    public String type = "";//''账号信息卡片', 'click':点击卡片'
}
