/*
 * Reports the push_switch_moni event with one status string, empty until set, and is logged as an
 * Action rather than a Click.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "push_switch_moni", linkHelper = false, isDebugBuild = false, logType = LogType.Action)
public class TrackPushSwitchMoni implements ProguardKeep {
    public String status = "";//系统推送是否开启,1:打开,0:关闭
}
