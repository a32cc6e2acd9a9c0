package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 推流埋点信息
 */
@IngKeeBaseView(linkModel = "live_stream_push", logType = LogType.Quality, isDebugBuild = false, linkHelper = true)
public class TrackLiveStreamPush implements ProguardKeep {

    /**
     * Room id, kept as a string like every field here; it is sent empty if never assigned.
     */
    public String live_id = "";
    /** 时间戳s */
    public String timestamp = "";
    /** 视频编码码率bps */
    public String bitrate = "";
    /** 软编码/硬解：soft  硬编码 hard */
    public String encoder = "";
    /** 连接域名耗时 */
    public String connect = "";
    /**
     * Stream type as free text; it defaults to an empty string when the pusher does not set it.
     */
    public String stream_type = "";
    /** 服务器IP地址 */
    public String server_ip = "";
    /** 域名地址：url地址 */
    public String domain = "";
    /** 分辨率：height x width */
    public String resolution = "";
    /** 平均帧率：合并设置帧率两个字段，减少字段数，如需包帧率为：30 */
    public String fps = "";
    /** 网络延时/delayTime用来评价网络延时和缓冲情况， < 0 差  0~300 一般 > 300 好 */
    public String delaytime = "";
    /** 采集帧率：30 */
    public String capturefps = "";
    /**
     * Kept as a string and empty by default; the -100 to 100 range below is documented only for
     * expos_point.
     */
    public String expos_value = "";
    /** 曝光/评价曝光/polaro：值在 -100 ~ 100之间用来控制画面的亮暗， > 0 暗 < 0 亮 */
    public String expos_point = "";
    /** pk状态 */
    public String pk_fighting = "";
    /** pk状态 */
    public String pk_status = "";
    /** 自定义参数 */
    public String custom = "";
}
