/*
 * Describes a received push message for the push_arrive Action event: ids, times, source,
 * notification state and business type. Every field is a string that starts empty, so numeric
 * codes such as notify_enabled and busi_type are sent as text.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "push_arrive", linkHelper = false, isDebugBuild = false, logType = LogType.Action)
public class TrackPushArrive implements ProguardKeep {
    public String timestamp = "";//服务器时间戳
    public String task_id = "";//消息id
    public String msgtime = "";//消息发生时间
    public String source = "";//消息来源:jpush,aps,baidu
    public String type = "";
    public String action = "";
    public String notify_enabled = "";//通知栏是否打开,1:打开,0:关闭
    public String busi_type = "";//消息业务类型，为数字 1: 短信提醒，2: 开播提醒，3: 好友关系，4: 系统杂项，5: 首充奖励， 6: 自驱运营通知类：教系列
}
