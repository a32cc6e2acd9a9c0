/*
 * Holder tagged "follow_user_action" with LogType.Action, with both isDebugBuild and linkHelper
 * set true; its seven public fields, from follow_uid to token, are strings that start empty rather
 * than null.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "follow_user_action",
        linkModel$isDebugBuild = LogType.Action,
        isDebugBuild = true,
        linkHelper = true)
public class TrackFollowUserAction implements ProguardKeep {
    public String follow_uid = "";
    public String action = "";
    public String obj_type = "";
    public String obj_id = "";
    public String role = "";
    public String pos = "";
    public String token = "";
}
