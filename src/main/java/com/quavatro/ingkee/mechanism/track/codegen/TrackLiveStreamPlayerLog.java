package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 直播、播放日志上报
 */
@IngKeeBaseView(linkModel = "live_stream_playerlog", logType = LogType.Quality, isDebugBuild = false, linkHelper = true)
public class TrackLiveStreamPlayerLog implements ProguardKeep {

    /** 主播ID */
    public String live_id = "";
    /** 当前用户ID */
    public String live_uid = "";
    /** 直播类型 web/h5:0  直播:1 连麦:2 语音:3  录屏直播:4  RTC连麦:5 */
    public String live_type = "";
    /** 平均码率/直播播放器停止播放时统计当前直播平均码率bitrate=总数据大小/总直播时长。直播开始时刻以视频第一帧算起。总数据大小:遇到码率变化本地算累计直播页IJKPlayer的OnInfo接口获取;码率变化以回调为准累计总数据大小以（bitrate,bitrate_changed)回调切码率时的数据为准 */
    public String bitrate = "";
    /** 缓冲次数 */
    public String buf_d = "";
    /** 缓冲时长 */
    public String buf_t = "";
    /** 连接效率/从调用播放到接受到第一帧的时间。iOS上播放的延时是调用播放器的playvideo到第一帧画面显示的时间，安卓上是bg_video_play到第一帧画面显示的时间。 */
    public String connect = "";
    /** 域名/主要是CDN上接收流的地址  重试的时候继续批这个url，不然就没法重试。url是我们播放的视频源地址。 */
    public String domain = "";
    /** 视频高度 */
    public String height = "";
    /** 视频宽度 */
    public String width = "";
    /** CDN地址 */
    public String cip = "";
    /** 画面优化次数 */
    public String optimize = "";
    /** 服务器ip
   */
    public String server = "";
    /** 直播开始时间 */
    public String start_time = "";
    /** 直播结束时候时间 */
    public String end_time = "";
    /** LiveStatus 主动断线:-2 被动断线:-1  正常初始化:0  初始化成功:1  播放中:2 主动停播:3 被动停播:4  连线完成:5  连线中断:6 调用地址时网络错误:7 其它错误:8 */
    public String status = "";
    /** PZ检测前置health */
    public String pz_buff = "";
    /** PZ检测结果 */
    public String pz_diff = "";
    /** stream_type 自定义 */
    public String stream_type = "";
    /** 内测静默上报使用 */
    public String enter = "";
    /** 内测静默上报使用 */
    public String action = "";
    /** 内测静默上报使用 */
    public String player_buff = "";
    /** PK过程中上报 */
    public String pk_fighting = "";
    /** PK过程中上报 */
    public String pk_status = "";
    /** 自定义参数 */
    public String custom = "";
}
