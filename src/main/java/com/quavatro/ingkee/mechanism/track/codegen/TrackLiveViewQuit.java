package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 退出直播间
 */
@IngKeeBaseView(linkModel = "live_view_quit", logType = LogType.Action, isDebugBuild = true, linkHelper = true)
public class TrackLiveViewQuit implements ProguardKeep {

    /**
     * string 直播间ID/根据即时通信消息的cmd=1003里的creator（主播id）的inke_id填写
     */
    public String live_id = "";
    /**
     * 直播间用户UID
     */
    public String live_uid = "";
    /**
     * 停留时间/类似于看视频，但跟看视频有些不同、是看直播，以看直播间的时间为有效观看次数
     */
    public String duration_s = "";
    /**
     * 用户Token
     */
    public String token = "";
    /**
     * 通行证时间戳/避免部分浏览器缓存，每次进入时间戳需要变化
     */
    public String timestamp = "";
    /**
     * 视频内嵌token/用于归因关联, 可根据字段归因到指定页面块
     */
    public String card_token = "";
}
