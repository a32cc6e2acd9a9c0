package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 长链接收包解析失败上报
 */
@IngKeeBaseView(linkModel = "link_ua_parse_fail", logType = LogType.Quality, isDebugBuild = false, linkHelper = false)
public class TrackLinkUaParseFail implements ProguardKeep {

    /**
     * * string【ip】
     */
    public String host = "";
    /**
     * * string【port】
     */
    public String port = "";
    /**
     * * int【cmd】
     */
    public String cmd = "";
    /**
     * * int【seq】
     */
    public String seq = "";
    /**
     * * string【版本号】
     */
    public String version = "";
    /**
     * * int【rescode】
     */
    public String rescode = "";
    /**
     * * int【包长】
     */
    public String body_len = "";
    /**
     * * string【失败原因[收包长度小于预期包长|收包解析粘包失败]】
     */
    public String cause = "";
    /**
     * * string【收包时连接状态[AGLinkClosedState|AGLinkOpenedState|AGLinkLoggedInState|AGLinkConfirmedState|AGLinkBlockingState|INKELinkRedirectedState]】
     */
    public String conn_state = "";
    /**
     * * string【连接类型[ua|pss]-ua：进入imchat长链接兼容状态机| pss：异步socket登录】【失败必选】
     */
    public String conn = "";
}
