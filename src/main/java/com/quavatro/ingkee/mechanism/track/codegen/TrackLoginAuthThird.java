package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 第三方登录(微信/QQ/微博)点登录
 */
@IngKeeBaseView(linkModel = "login_auth_third", logType = LogType.Action, isDebugBuild = false, linkHelper = true)
public class TrackLoginAuthThird implements ProguardKeep {

    /**
     * 登录方式:wexin/qq/weibo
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
     * 页面模式/登录页面样式：新版个性化登录里的直播间登录/new_live_login/，新版个性化登录里的全屏播放登录/new_play_login/，静默登录（新版个性化登录里的静默登录场景,不弹页面）/silent_login/，老版本登录(手机验证码登录和快捷登录带密码登录)/normal_login/，老版本登录（仅快捷登录）/normal_login_third/，老版本登录（仅手机登录）/normal_login_phone/
     */
    public String layout = "";
    /**
     * 进入方式:1-6
     */
    public String enter = "";
}
