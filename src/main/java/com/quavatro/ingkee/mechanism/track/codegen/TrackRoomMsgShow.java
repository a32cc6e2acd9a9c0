/*
 * Carries the same two fields as room_msg_click for room_msg_show, but the annotation logs it as
 * an Action type rather than a Click.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "room_msg_show", linkHelper = false, isDebugBuild = false, logType = LogType.Action)
public class TrackRoomMsgShow implements ProguardKeep {
    public String live_id = "";//直播房间id
    public String show_id = "";//飘屏记录id
}
