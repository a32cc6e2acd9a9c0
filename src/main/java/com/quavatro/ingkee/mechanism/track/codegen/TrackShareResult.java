/*
 * Reports the share_result Action event, with linkHelper and isDebugBuild set to true. It gives a
 * share's status, error message, target object and user, channel and timestamp, all as strings
 * that start empty.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "share_result", linkHelper = true, isDebugBuild = true, logType = LogType.Action)
public class TrackShareResult implements ProguardKeep {
    public String status = "";//分享的结果, success:分享成功, fail:分享失败
    public String errmsg = "";//分享失败的信息
    public String obj_id = "";//分享对象的id
    public String obj_uid = "";//分享用户的uid
    public String platform = "";//分享的渠道,wechat_m:微信朋友圈分享,wechat:微信好友分享,
    public String timestamp = "";//发送时间戳
}
