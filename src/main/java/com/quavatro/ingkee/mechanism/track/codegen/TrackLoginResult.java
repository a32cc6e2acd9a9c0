/*
 * Records the Action event login_result when a login ends or fails; platform, error code, error
 * message and the is_new flag are all held as strings.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 登录结束和异常
 */
@IngKeeBaseView(linkModel = "login_result", logType = LogType.Action, isDebugBuild = false, linkHelper = true)
public class TrackLoginResult implements ProguardKeep {

    /**
     * 登录方式:wexin/qq/weibo/sina/phone
     */
    public String platform = "";
    /**
     * 错误码
     */
    public String errcode = "";
    /**
     * 错误信息
     */
    public String errmsg = "";
    /**
     * 是否是新用户:布尔值
     */
    public String is_new = "";
    /**
     * 进入方式1-6行为路径：1.app启动 2.个人中心 3.偶像转化页 4.个人中心分享 5.app分享二次登录   6.上下滑
     */
    public String enter = "";
    /**
     * Stays blank unless a caller sets it, since no values are listed for it.
     */
    public String group = "";
}
