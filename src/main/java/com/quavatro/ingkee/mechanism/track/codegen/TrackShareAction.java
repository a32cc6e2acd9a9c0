/*
 * Records the share_action Action event, with linkHelper and isDebugBuild both set to true. It
 * covers the share type, stage, target object and user, role, channel, method and timestamp. Each
 * is a string that starts empty, so the timestamp is also sent as text.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "share_action", linkHelper = true, isDebugBuild = true, logType = LogType.Action)
public class TrackShareAction implements ProguardKeep{
    public String type = "";//分享的类型,cover:分享封面,home：分享首页tab,room:分享直播间
    public String stage = "";//分享的阶段, normal:正常分享,redbag:抢红包分享,final:超强分享,plus:mlive超强分享
    public String obj_id = "";//分享对象的id
    public String obj_uid = "";//分享用户的uid
    public String role = "";//分享的角色,host:主播,audience:观众,visitor:游客
    public String platform = "";//分享的渠道,wechat_m:微信朋友圈分享,wechat:微信好友分享
    public String method = "";//分享方式 cancancel:取消执行:example：点击分享朋友圈，再点击其他可以取消,undefined:未定
    public String timestamp = "";//发送时间戳
}
