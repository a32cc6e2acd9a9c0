package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 监控长链接登录
 */
@IngKeeBaseView(linkModel = "link_ua_login", logType = LogType.Quality, isDebugBuild = false, linkHelper = false)
public class TrackLinkUaLogin implements ProguardKeep {

    /**
     * * string 【成功: succ 失败: fail】
     */
    public String stat = "";
    /**
     * * string 【ip】
     */
    public String host = "";
    /**
     * * string 【port】
     */
    public String port = "";
    /**
     * * number 【耗时-单位：毫秒】
     */
    public String cost = "";
    /**
     * * string 【失败原因[ip,port未获取|共享key为空|共享key解析异常|公钥为空或长度不够|addrinfo为空|创建网路连接表述符失败|jsonkey生成失败|socket地址设置失败|connect失败|网络断开|未收到数据包|调用底层socket接口出错|调用底层recv出错|返回的recv未0（网络断开）|返回的rescode代码错误|]【失败必选，包含详细信息】
     */
    public String cause = "";
    /**
     * * string 【连接状态[AGLinkClosedState|AGLinkOpenedState|AGLinkLoggedInState|AGLinkConfirmedState|AGLinkBlockingState|]【失败必选，登录阶段目前只有前三个状态】
     */
    public String conn_state = "";
    /**
     * * string 【连接类型[ua|pss]-ua：进入imchat长链接兼容状态机| pss：异步socket登录】【失败必选】
     */
    public String conn = "";
}
