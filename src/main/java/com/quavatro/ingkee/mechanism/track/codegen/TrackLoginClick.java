package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 登录按钮
 */
@IngKeeBaseView(linkModel = "login_click", logType = LogType.Action, isDebugBuild = false, linkHelper = true)
public class TrackLoginClick implements ProguardKeep {

    /**
     * 登录方式：phone/wexin/qq/weibo/sina/phone_verify_code/phone_more
     */
    public String platform = "";
    /**
     * 页面模式/登录页面样式：new_live_login/new_play_login/silent_login/normal_login/normal_login_third/normal_login_phone
     */
    public String layout = "";
    /**
     * login_button_login
     * -点击登录按钮
     * login_button_back
     * -点击关闭按钮
     * login_button_phone_123
     * -点击国家区号选择
     * login_button_upphone
     * -点击上传手机通讯录
     * login_button_download
     * -点击下载应用
     * login_button_complete
     * -点击完成注册
     * login_button_next
     * -点击下一步
     * login_button_user
     * -点击刷新用户信息
     * login_button_btn1
     * -点击单选按钮1  negative
     * login_button_btn2
     * -点击单选按钮2  poisitive
     */
    public String button = "";
}
