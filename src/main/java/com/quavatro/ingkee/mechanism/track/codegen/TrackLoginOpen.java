package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 页面加载时
 */
@IngKeeBaseView(linkModel = "login_open", logType = LogType.Action, isDebugBuild = false, linkHelper = true)
public class TrackLoginOpen implements ProguardKeep {

    /**
     * 页面模式/登录页面样式：新版个性化登录里的直播间登录/new_live_login/，新版个性化登录里的全屏播放登录/new_play_login/，静默登录（新版个性化登录里的静默登录场景,不弹页面）/silent_login/，老版本登录(手机验证码登录和快捷带密码登录)/normal_login/，老版本登录（仅快捷登录）/normal_login_third/，老版本登录（仅手机快捷登录）/normal_login_phone/
     */
    public String layout = "";
    /**
     * 1-7
     */
    public String get = "";
    /**
     * 1-6/行为路径：1.app启动 2.个人中心 3.偶像转化页 4.个人中心分享 5.app分享二次登录 6.上下滑
     */
    public String enter = "";
}
