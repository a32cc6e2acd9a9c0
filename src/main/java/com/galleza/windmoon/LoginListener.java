package com.galleza.windmoon;

import com.quavatro.ingkee.entity.account.LoginResultModel;

/**
 * What a login screen hears from a third-party login (LoginController): that it started, and its
 * result, each with the login type ("login_type_wx", "login_type_qq", ...).
 */
public interface LoginListener {
    void onLoginStart(String loginType);

    void onLoginSuccess(LoginResultModel model, String loginType);

    void onLoginFail(LoginResultModel model, String loginType);
}
