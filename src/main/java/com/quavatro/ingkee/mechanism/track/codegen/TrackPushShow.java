/*
 * Holds a shorter field set than push_arrive for the push_show Action event: message id, time,
 * target type, target and notification state. All are strings that start empty.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "push_show", linkHelper = false, isDebugBuild = false, logType = LogType.Action)
public class TrackPushShow implements ProguardKeep {
    public String task_id = "";//消息id
    public String msgtime = "";//消息发生时间
    public String type = "";
    public String target = "";
    public String notify_enabled = "";//通知栏是否打开,1:打开,0:关闭,
}
