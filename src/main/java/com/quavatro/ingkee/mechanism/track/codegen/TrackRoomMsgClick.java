/*
 * Names the live room and the floating-message record for the room_msg_click Click event; both
 * strings start empty.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "room_msg_click", linkHelper = false, isDebugBuild = false, logType = LogType.Click)
public class TrackRoomMsgClick implements ProguardKeep {
    public String live_id = "";//直播房间id
    public String show_id = "";//飘屏记录id
}
