package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 跟TrackHandShake一样，只用于新长链接sdk
 */
@IngKeeBaseView(linkModel = "link_ua_handshake", logType = LogType.Quality, isDebugBuild = false, linkHelper = false)
public class TrackLinkUaHandshake implements ProguardKeep {

    /**
     * * string【成功: succ 失败: fail】
     */
    public String stat = "";
    /**
     * * string【ip】
     */
    public String host = "";
    /**
     * * string【port】
     */
    public String port = "";
    /**
     * * number【耗时-单位：毫秒】
     */
    public String cost = "";
    /**
     * * string【失败原因[ip,port未获取|addrinfo获取失败|创建网路连接表述符失败|timeout|网络断开|密钥为空|rsakey计算失败|rsakey为空|socket地址设置失败|connect失败|网络断开|未收到数据包|调用底层socket接口出错|调用底层recv出错|返回的recv未0（网络断开）|其他]【失败必选，包含详细信息】
     */
    public String cause = "";
    /**
     * * string【连接状态[AGLinkClosedState|AGLinkOpenedState|AGLinkLoggedInState|AGLinkConfirmedState|AGLinkBlockingState|AGLinkRedirectedState|]【失败必选】
     */
    public String conn_state = "";
    /**
     * * string【连接类型[ua|pss]（重连属于ua级别，但有密钥不需登录，直接进入INKELinkConfirmedState）【失败必选】
     */
    public String conn = "";
}
