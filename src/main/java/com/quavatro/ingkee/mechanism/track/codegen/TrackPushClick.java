package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "push_click", linkHelper = false, isDebugBuild = false, logType = LogType.Action)
public class TrackPushClick implements ProguardKeep {
    public String task_id = "";//消息id
    public String msgtime = "";//消息发生时间
    public String type = "";//target_type
    public String target = "";//target
    public String is_notify = "";//是否为通知栏消息
    /**
     * This busi_type list differs from push_arrive's for codes 1 and 4, so read each value against
     * its own class's list.
     */
    public String busi_type = "";//消息业务类型，为数字 1: 提醒，2: 开播提醒，3: 好友关系，4: 推荐关注
    public String notify_channel = "";//通知栏渠道 1 主 2 副
    public String brand = "";
    public String model = "";//手机型号 如 android SM-A9000
    public String incremental = "";//android版本号
}
