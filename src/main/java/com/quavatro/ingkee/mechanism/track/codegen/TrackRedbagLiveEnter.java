/*
 * Describes the redbag_live_enter Click event, with linkHelper set to true. It holds the room id,
 * the host uid and the entering role as strings that default to empty.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "redbag_live_enter", linkHelper = true, isDebugBuild = false, logType = LogType.Click)
public class TrackRedbagLiveEnter implements ProguardKeep {
    public String live_id = "";//直播房间id
    public String live_uid = "";//房间主播uid
    public String role = "";//进入直播间的角色
}
